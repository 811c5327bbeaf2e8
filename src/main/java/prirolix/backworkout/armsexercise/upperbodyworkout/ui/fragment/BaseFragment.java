package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common superclass of the app's tab fragments.
 */
public class BaseFragment extends Fragment {
}
