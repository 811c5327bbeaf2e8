/*
 * Shows trainings as RecyclerView rows of two kinds, chosen by training id. Entries with an id of
 * zero or less use own_training_item and OwnTrainingViewHolder, which acts as an own or
 * random-challenge entry; all others use training_item and TrainingViewHolder, which shows
 * progress taken from a UserStat. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the holder by that same kind. Each bind captures the
 * listener in effect at that moment, so setListener must be called before rows are bound.
 * setUserStat swaps the stats and rebinds every row.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import java.util.List;

public class TrainingAdapter extends RecyclerView.Adapter {

    private List<Training> trainings;
    private Context context;
    private UserStat mUserStat;
    private OnItemClickListener listener;

    public TrainingAdapter(Context context, List<Training> trainings) {
    	this.context = context;
    	this.trainings = trainings;

    	// A blank UserStat stands in until setUserStat supplies real statistics, so percentages
    	// can be read before then.
    	mUserStat = new UserStat();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return trainings.size();
    }

	@Override
	public int getItemViewType(int position) {
		// For example, ids 0 and -3 give type 0 (own or random row), and id 7 gives type 1
		// (regular training row).
		return trainings.get(position).getId() <= 0 ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 1 inflates training_item and any other type inflates own_training_item, matching
		// the holder class made on the next line.
		View v = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.training_item : R.layout.own_training_item, parent, false);
		return viewType == 1 ? new TrainingViewHolder(v) : new OwnTrainingViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		Training t = trainings.get(position);
		// Switching on the holder's own type keeps the cast consistent with the class that
		// onCreateViewHolder built.
		switch (holder.getItemViewType()) {
			case 0:
				((OwnTrainingViewHolder) holder).bind(t, listener, context);
				break;
			case 1:
				((TrainingViewHolder) holder).bind(t, listener, context, mUserStat);
				break;
		}
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setUserStat(UserStat userStat) {
		mUserStat = userStat;
		notifyDataSetChanged();
	}
	
    public interface OnItemClickListener {
		void onTrainingClick(Training training);
    	void onOwnClick();
    	void onRandomClick();
}

	private static class TrainingViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		TextView percent;
		ImageView icon;
		ProgressBar bar;

		TrainingViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.textview_training);
			percent = itemView.findViewById(R.id.textview_percent);
			icon = itemView.findViewById(R.id.imageview_icon_training);
			bar = itemView.findViewById(R.id.progressbar_progress);
		}

		/**
		 * Sets the name, a fixed gold icon, the click target, the percent text and an animated
		 * progress bar tinted by the training's color.
		 */
		void bind(final Training t, final OnItemClickListener listener, final Context c, final UserStat s) {
			name.setText(t.getName(c));
			// The drawable is found by name at runtime, so every regular row gets the same
			// ic_gold_empty icon.
			int id = c.getResources().getIdentifier("ic_gold_empty", "drawable", c.getPackageName());
			icon.setImageDrawable(ContextCompat.getDrawable(c, id));

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onTrainingClick(t);
				}
			});

			int p = s.getPercentByTraining(t);
			percent.setText(String.format(Utils.getCurrentLocale(c), c.getString(R.string.n_percent), p));
			// With a single target value, the animator starts from the bar's current progress,
			// which on a recycled holder is the value its last bind left.
			ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", p);
			animation.setDuration(500); // 0.5 second
			animation.setInterpolator(new AnticipateOvershootInterpolator());
			animation.start();
			// A color value c selects the drawable named progress_c, so each color needs a
			// matching drawable resource.
			id = c.getResources().getIdentifier("progress_" + t.getColor(), "drawable", c.getPackageName());
			bar.setProgressDrawable(ContextCompat.getDrawable(c, id));
		}
	}

    private static class OwnTrainingViewHolder extends RecyclerView.ViewHolder {
    	TextView name;
        TextView description;

        OwnTrainingViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textview_training);
            description = itemView.findViewById(R.id.textview_add_own_training);
        }

        void bind(Training t, final OnItemClickListener listener, Context c) {
        	name.setText(t.getName(c));
			// Random entries get the challenge text and route clicks to onRandomClick; other
			// entries leave the description text as it is and route clicks to onOwnClick.
			if (t.isRandom()) {
				description.setText(R.string.challenge_yourself);
	            itemView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
			            listener.onRandomClick();
	                }
	            });
			} else {
	            itemView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
			            listener.onOwnClick();
	                }
	            });
			}
        }
    }
}
