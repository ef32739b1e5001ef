/*
 * Shows a full-width dialog anchored at the bottom that lists coin bundles in a horizontal
 * RecyclerView and opens CoinBundleActivity for the tapped bundle. onCreateView reads the bundle
 * list as a JSON string from SessionPrefs and parses it with Gson through ProductListToken. It
 * hands the list to ProductsAdapter with this dialog as the click listener, so row taps come back
 * to onProductClick. The close area calls the CoinBundleListener's onClose, when one is set, and
 * then dismisses. onStart sizes the window after the view has been created.
 */
package app.ui.coinbundle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Products;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import app.ui.common.SessionPrefs;
import androidx.fragment.app.DialogFragment;
import app.ui.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinBundleDialog extends DialogFragment implements View.OnClickListener, ProductsAdapter.OnProductClickListener {
    /**
     * Notified only from the close area; back presses and outside touches dismiss the dialog
     * without calling onClose.
     */
    public CoinBundleDialog.CoinBundleListener listener;
    /**
     * Set in onAttach only when the attach context is an Activity; otherwise it stays null.
     */
    public Activity activity;
    /**
     * The constructor-supplied context, not the one given to onAttach, is used for preferences,
     * layout, the adapter and the intent.
     */
    public Context context;
    public RecyclerView productsRecycler;
    public ProductsAdapter adapter;
    public List<Products> products;
    public RelativeLayout closeContainer;

    /**
     * Stores the close listener and the context that the later steps use.
     */
    public CoinBundleDialog(CoinBundleDialog.CoinBundleListener listener, Context context) {
        new ArrayList<>();
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the layout step
        // is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Passes full width, content height and bottom gravity; onStart is used because the
            // dialog's window exists by then.
            ViewUtils.setDialogLayout(dialog, width, height, Gravity.BOTTOM);
        }
    }

    public interface CoinBundleListener {
        void onClose();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close area registers this dialog as its click listener, so clicks with any
        // other id are ignored.
        if (view.getId() == R.id.closeContainer) {
            if (listener != null) {
                listener.onClose();
            }
            // Dismisses after notifying, so the listener runs while the dialog is still showing.
            getDialog().dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment has already created the dialog before onCreateView, so its window can be
        // styled here.
        Window window = getDialog().getWindow();
        ViewUtils.setWindowBackground(Color.TRANSPARENT, window);
        // Both back and outside touches dismiss, neither of them through onClick.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_fragment_products, container, false);
        productsRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewProducts);
        closeContainer = view.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        products = new ArrayList<>();

        // The coin bundle list is stored as JSON in the session preferences
        Gson gson = new Gson();
        String productsString = new SessionPrefs(context).getCoinBundleList();

        // ProductListToken gives Gson the full ArrayList<Products> type, which a plain class
        // literal would lose to erasure; a stored array of two objects yields a two-element list
        // in stored order.
        products = gson.fromJson(productsString, new ProductListToken(this).getType());

        // Horizontal and not reversed, so the bundles scroll left to right in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        productsRecycler.setLayoutManager(linearLayoutManager);

        adapter = new ProductsAdapter(this, products, context);
        productsRecycler.setAdapter(adapter);


        return view;
    }


    @Override
    public void onProductClick(int position, Products product) {
        // The position is not used; the id and the coin count come from the bundle itself, and the
        // count is sent as text, so 340 becomes "340".
        Intent intent = new Intent(context, CoinBundleActivity.class);
        intent.putExtra("productId", product.getProductId());
        intent.putExtra("productCoinAmount", String.valueOf(product.getProductCoinCount()));
        startActivity(intent);
    }
}
