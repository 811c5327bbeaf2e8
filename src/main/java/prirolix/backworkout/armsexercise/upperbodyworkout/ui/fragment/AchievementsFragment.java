/*
 * Shows the user's balance and rank progress, their achievements grouped by category, and sells
 * point packs through in-app billing. onCreateView wires everything. A UserStat observer refreshes
 * the balance, rank and progress bar. A transactions observer rebuilds one grid section per
 * achievement category. A Checkout instance tied to the activity loads the five point-pack SKUs
 * into a price-sorted adapter. The top-up button lets the user pick a pack and starts the purchase
 * flow. A successful purchase credits the balance through the view model and is then consumed so
 * the pack can be bought again. onActivityResult forwards billing results, and onDestroy stops
 * Checkout.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.MyApplication;
import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentAchievementsBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.AchievementCategory;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Rank;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.AchievementsAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.SkuAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.AchievementViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;
import prirolix.backworkout.armsexercise.upperbodyworkout.view.NonScrollableGridLayoutManager;

import com.yarolegovich.lovelydialog.LovelyChoiceDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

public class AchievementsFragment extends BaseFragment {

    private ActivityCheckout mCheckout;
    private Sku mCurrentSku;
    private ArrayAdapter<Sku> mAdapter;
    private InventoryCallback mInventoryCallback;
    private AchievementViewModel viewModel;
    FragmentAchievementsBinding binding;

    /**
     * Waits until billing is ready, then consumes the purchase token so the same in-app product
     * can be bought again. Whatever the outcome, the error path reloads the inventory.
     * ITEM_NOT_OWNED is treated like success, since nothing is left to consume.
     */
    private void consume(final Purchase purchase) {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
            	requests.consume(purchase.token, new RequestListener<Object>() {
            		private void consumed() {
            		}

                    @Override
                    public void onSuccess(@Nonnull Object o) {
                        consumed();
                    }

                    @Override
                    public void onError(int response, @Nonnull Exception e) {
                        if (response == ResponseCodes.ITEM_NOT_OWNED) {
                            consumed();
                        }
                        reloadInventory();
                    }
                });
            }
        });
    }

    /**
     * Returns a new mutable list of the five in-app SKU ids on every call, in the order written.
     */
    private static List<String> getInAppSkus() {
        List<String> skus = new ArrayList<>();
        String[] originSkus = new String[]{"1000points", "2500points", "5000points", "10000points", "20000points"};
        skus.addAll(Arrays.asList(originSkus));

        return skus;
    }

    /**
     * Sorts SKUs in ascending order of their price field's natural ordering, which sets the order
     * of the top-up dialog.
     */
    private class SkuComparator implements Comparator<Sku> {

        @Override
        public int compare(Sku sku1, Sku sku2) {
            return sku1.price.compareTo(sku2.price);

        }
    }

    /**
     * Requests all purchases plus details for the in-app SKUs. The results go to
     * mInventoryCallback, so that field must be set before this is called, as onCreateView does.
     */
    private void reloadInventory() {
        Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        request.loadSkus(ProductTypes.IN_APP, getInAppSkus());
        mCheckout.loadInventory(request, mInventoryCallback);
    }

    /**
     * Handles the result of the purchase flow started from the top-up dialog.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {

        /**
         * Credits the balance using mCurrentSku, which the dialog sets before the purchase flow
         * starts, then tells the user their account was credited.
         */
        private void purchased() {
            viewModel.addBalanceBySku(mCurrentSku.id.code);
 			new LovelyStandardDialog(getContext())
  				.setTopColorRes(R.color.colorPrimary)
		        .setButtonsColorRes(R.color.colorPrimary)
		        .setIcon(R.drawable.ic_info_outline_white_36dp)
		        .setMessage(R.string.your_account_been_credited)
		        .setPositiveButton(android.R.string.yes, null)
		        .show();
        }

        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            Log.i(getClass().toString(), "Purchase onSuccess");
            // Credits before consuming, so the balance is raised even if the consume call later
            // fails.
            purchased();
            consume(purchase);
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
        	// An already-owned pack means an earlier purchase was never consumed. Reloading the
        	// inventory lets InventoryCallback consume it, so the pack can be bought again.
        	if (response == ResponseCodes.ITEM_ALREADY_OWNED) {
                Log.i(getClass().toString(), "ERROR: ITEM_ALREADY_OWNED");
                reloadInventory();
        	} else {
                Log.e(getClass().toString(), "ERROR: " + e.toString());
        	}
        }
    }

    /**
     * Receives the loaded inventory, consumes any pack still in the PURCHASED state, and fills the
     * SKU adapter with the packs sorted by price.
     */
    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            // When in-app products are unsupported, it returns early and leaves the adapter empty,
            // so the top-up dialog lists nothing.
            if (!product.supported) {
                return;
            }
            for (Sku sku : product.getSkus()) {
                final Purchase purchase = product.getPurchaseInState(sku, Purchase.State.PURCHASED);
                if (purchase != null) {
                    consume(purchase);
                }
            }

            // Sorts a copy of the product's SKUs, not the list that the product holds.
            List<Sku> skuList = new ArrayList<>(product.getSkus());
            Collections.sort(skuList, new SkuComparator());

            mAdapter.clear();
            mAdapter.addAll(skuList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checkout gets the result here so the purchase flow can reach PurchaseListener.
        Log.e(getTag(), "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_achievements, container, false);

        // Scoped to the activity, so fragments of the same activity share this view model and its
        // observed data.
        viewModel = ViewModelProviders.of(getActivity()).get(AchievementViewModel.class);
        // Tied to the view lifecycle, so updates stop once this fragment's view is destroyed.
        viewModel.getUserStatObservable().observe(this.getViewLifecycleOwner(), new Observer<UserStat>() {
            @Override
            public void onChanged(UserStat u) {
                // The rank points give the percent progress, the current rank and the next rank.
                // The next rank's points are the "out of" figure on the points line.
                int p = viewModel.getUserProgress(u.getRankPoints());
                Rank r = viewModel.getUserRank(u.getRankPoints());
                Rank nr = viewModel.getNextRank(u.getRankPoints());

                binding.textviewBalance.setText(String.format(Utils.getCurrentLocale(getContext()), getString(R.string.i_points), u.getBalance()));
                binding.textviewRank.setText(r.getName(getContext()));
                binding.textviewPoints.setText(String.format(Utils.getCurrentLocale(getContext()), getString(R.string.i_out_of_points), u.getRankPoints(), nr.getPoints()));
                binding.textviewPercent.setText(String.format(Utils.getCurrentLocale(getContext()), getString(R.string.n_percent), p));
                // The progress bar's drawable comes from the current rank's color, and the bar
                // animates to the new percent over 500 ms.
                binding.progressbarRank.setProgressDrawable(ContextCompat.getDrawable(getContext(), r.getColor(getContext())));
                ObjectAnimator animation = ObjectAnimator.ofInt(binding.progressbarRank, "progress", p);
                animation.setDuration(500);
                animation.setInterpolator(new AnticipateOvershootInterpolator());
                animation.start();
            }
        });

        // The categories are fetched once and reused on every transactions update, while each
        // category's achievements are queried again on each update.
        final io.realm.RealmResults<AchievementCategory> categories = viewModel.getAchievementCategories();
        viewModel.init();

        viewModel.transactions.observe(this.getViewLifecycleOwner(), new Observer<List<Transaction>>() {
            @Override
            public void onChanged(List<Transaction> transactions) {
                // Clearing the views first makes each emission rebuild the category sections
                // instead of adding duplicates.
                binding.linearlayoutAchievements.removeAllViews();

                for (AchievementCategory c: categories) {
                    io.realm.RealmResults<Achievement> achievements = viewModel.getAchievementsByCategory(c);

                    View v = inflater.inflate(R.layout.achievement_category_item, binding.linearlayoutAchievements, false);
                    TextView category = v.findViewById(R.id.textview_achievement_category);
                    RecyclerView r = v.findViewById(R.id.recyclerview_achievements);

                    category.setText(c.getName(getActivity()));

                    // Each section gets its own adapter holding that category's achievements and
                    // the full transaction list, laid out in a three-column grid.
                    AchievementsAdapter adapter = new AchievementsAdapter(getContext());
                    adapter.setData(achievements, transactions);
                    r.setLayoutManager(new NonScrollableGridLayoutManager(getContext(), 3));
                    r.setAdapter(adapter);
                    r.setHasFixedSize(true);
                    binding.linearlayoutAchievements.addView(v);
                }
            }
        });

        // Checkout is bound to the hosting activity and started before any inventory request.
        // mInventoryCallback and mAdapter are set before reloadInventory, because the callback
        // fills that adapter.
        Billing billing = MyApplication.get(getActivity()).getBilling();
        mCheckout = Checkout.forActivity(getActivity(), billing);
        mCheckout.start();
        mInventoryCallback = new InventoryCallback();

        // Starts empty and is filled when the inventory loads, so a dialog opened before then
        // shows no packs.
        mAdapter = new SkuAdapter(getContext(), new ArrayList<Sku>());
        reloadInventory();

        binding.buttonTopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LovelyChoiceDialog(getActivity())
                	.setTopColorRes(R.color.colorPrimary)
                	.setIcon(R.drawable.ic_account_balance_wallet_white_36dp)
                	.setMessage(R.string.folowing_points_available)
                	.setItems(mAdapter, new LovelyChoiceDialog.OnItemSelectedListener<Sku>() {
                        @Override
                        public void onItemSelected(int position, Sku item) {
                        	// Stored so PurchaseListener.purchased can credit the matching amount
                        	// when the flow succeeds.
                        	mCurrentSku = item;
	                		mCheckout.startPurchaseFlow(ProductTypes.IN_APP, item.id.code, null, new PurchaseListener());
                        }
                    })
                    .show();
			}
		});

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCheckout is only set in onCreateView, so it may still be null if no view was ever
        // created.
        if (mCheckout != null) {
            mCheckout.stop();
        }
    }
}
