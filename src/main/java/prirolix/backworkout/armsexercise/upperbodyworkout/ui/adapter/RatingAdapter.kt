/*
 * Fills a leaderboard from Rating records, showing place, name, points, a round picture loaded
 * with Glide and a VIP marker. setRatings only swaps the list and sends no notify, so the rows
 * redraw only after a separate notify call. Taps are turned into the rated user's id and passed to
 * the adapter's own CustomItemClickListener.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Rating

import com.bumptech.glide.Glide

class RatingAdapter(context: Context?, userId: Int) :
    RecyclerView.Adapter<RatingViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until setRatings is called.
     */
    private var mRatings: List<Rating> = ArrayList()
    private val mContext: Context?
    private var mUserId: Int = -1
    private var listener: CustomItemClickListener?
    fun setRatings(ratings: List<Rating>) {
        mRatings = ratings
    }

    override fun onBindViewHolder(
        holder: RatingViewHolder,
        position: Int
    ) {
        val rating: Rating = mRatings[position]
        holder.placeView.setText(rating.place.toString())
        holder.nameView.setText(rating.name)
        holder.pointsView.setText(rating.points.toString())
        // circleCrop clips the picture to a circle; mContext must be non-null.
        Glide.with(mContext!!).load(rating.picture).circleCrop().into(holder.pictureView)
        // Passes true only for vip == 1; any other value, such as 2, counts as false.
        holder.vipView.visibleOrGone(rating.vip == 1)

        // Highlight the current user's row
        if (rating.me == 1) {
            // The highlight goes on the parent of the points text; a reused row loses it below.
            val pointsRow = holder.pointsView.parent as View
            pointsRow.setBackgroundResource(R.drawable.rating_background)
        } else {
            (holder.pointsView.parent as View).background = null
        }
    }

    override fun getItemCount(): Int {
        return mRatings.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RatingViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rating, parent, false)
        val vh =
            RatingViewHolder(v)
        // Passes the rated user's id, not the row position.
        v.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val position: Int = vh.adapterPosition
                // A tap while the row is being removed or the list updated has no position.
                if (position == RecyclerView.NO_POSITION) return
                // The row's Rating is looked up by its position at tap time.
                val rating: Rating = mRatings[position]
                // Taps before setListener are ignored rather than failing.
                if (listener != null) {
                    listener!!.onItemClick(view, rating.userId)
                }
            }
        })
        return vh
    }

    fun setListener(customItemClickListener: CustomItemClickListener?) {
        listener = customItemClickListener
    }

    interface CustomItemClickListener {
        fun onItemClick(v: View?, userId: Int)
    }

    /**
     * mUserId is set to -1 and then to the passed id, so the passed id wins.
     */
    init {
        mUserId = -1
        listener = null
        mContext = context
        mUserId = userId
    }
}
