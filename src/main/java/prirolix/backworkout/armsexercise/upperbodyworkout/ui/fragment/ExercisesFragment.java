/*
 * Shows every exercise from the activity-scoped ExercisesViewModel in a two-column grid, sorted by
 * the name each exercise gives for the current context, and reports taps to the host activity.
 * onAttach captures the host as the listener, onCreateView builds the sorted list, the adapter and
 * the grid, and onDetach drops the listener again. A tap is turned into an exercise id by indexing
 * the same sorted list the adapter shows, so the list order and the adapter order must stay
 * identical.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentExercisesBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.ExercisesAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.ExercisesViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExercisesFragment extends BaseFragment {

    private ArrayList<Exercise> mExercises;
    private ExercisesViewModel viewModel;
    private ExercisesAdapter mAdapter;
    private OnFragmentInteractionListener mListener;
    private FragmentExercisesBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the callback interface; attaching to any other context
        // fails at once with a RuntimeException rather than later on the first tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_exercises, container, false);
        // Scoped to the activity, so this fragment gets the same view model instance as the
        // activity and any other fragment that asks for it the same way.
        viewModel = ViewModelProviders.of(getActivity()).get(ExercisesViewModel.class);
        // Copying into a new list means the sort below reorders only this fragment's list, not the
        // collection the view model returns.
        mExercises = new ArrayList<>(viewModel.getExercises());
        Collections.sort(mExercises, new ExerciseComparator());
        mAdapter = new ExercisesAdapter(getActivity(), mExercises);
        mAdapter.setListener(new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes mExercises, which is the very list handed to the adapter, so it
                // picks the exercise that was tapped.
                int exerciseId = mExercises.get(position).getId();
                // mListener is cleared in onDetach, so a click that arrives after detach is
                // ignored.
                if (mListener != null) {
                    mListener.onFragmentInteraction(exerciseId);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // DO Nothing
            }
        });

        int spanCount = 2;
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        boolean includeEdge = true;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        binding.recyclerviewExercises.setHasFixedSize(true);
        binding.recyclerviewExercises.setLayoutManager(layoutManager);
        // The same spanCount is given to the layout manager and to the decoration, so both work
        // with two columns; spacing is a dimension resource already converted to pixels.
        binding.recyclerviewExercises.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        binding.recyclerviewExercises.setAdapter(mAdapter);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }

    class ExerciseComparator implements Comparator<Exercise> {

        @Override
        public int compare(Exercise o1, Exercise o2) {
            // Compares the names with String.compareTo, which orders by UTF-16 char values: "Curl"
            // comes before "Dip", and any name starting with an uppercase letter comes before one
            // starting with lowercase.
            return o1.getName(getActivity()).compareTo(o2.getName(getActivity()));
        }
    }
}
