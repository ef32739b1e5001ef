/*
 * Bottom-anchored dialog that shows the gifts cached in SessionPrefs as a four-column grid,
 * fetches the user's coin balance, and hands a tapped gift to an OnGiftPickedListener.
 * onCreateView builds the views, parses the cached gift JSON, and attaches a GiftAdapter with this
 * fragment as its selection listener. It then queues the balance request, whose
 * CoinBalanceCallback later writes coinBalance and the coin count view. The close and refill rows
 * go through onClick, and refill replaces this dialog with a CoinBundleDialog.
 */
package live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Gift;

import app.network.ApiService;
import app.ui.coinbundle.CoinBundleDialog;
import app.ui.common.SessionPrefs;
import androidx.fragment.app.DialogFragment;
import app.ui.common.ViewUtils;
import app.network.ApiClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GiftDialogFragment extends DialogFragment implements View.OnClickListener, GiftAdapter.OnGiftSelectedListener {

    public OnGiftPickedListener listener;
    public List<Gift> gifts;
    public GiftAdapter adapter;
    public TextView coinCountView;
    public RelativeLayout closeContainer, refillContainer;
    public RecyclerView recyclerView;
    /**
     * Stays 0 until a successful balance reply arrives through CoinBalanceCallback.
     */
    public int coinBalance = 0;

    public GiftDialogFragment(OnGiftPickedListener listener, Context context){
        this.listener = listener;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is applied only when getDialog() is set, pinned to the bottom.
        if (getDialog() != null)
            ViewUtils.setDialogLayout(getDialog(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        // Sets the animation style the dialog window uses when it appears and disappears.
        wlp.windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.closeContainer:
                getDialog().dismiss();
                break;
            case R.id.refillContainer:
                getDialog().dismiss();
                // This dialog is dismissed first, then the coin bundle dialog is shown through the
                // parent fragment manager with no listener passed.
                CoinBundleDialog coinBundleDialog = new CoinBundleDialog(null, requireContext());
                coinBundleDialog.show(getParentFragmentManager(), "ProductListDialogFragment");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window settings come before the layout is inflated and returned, because a window
        // feature must be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_fragment_gift, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewGift);
        this.coinCountView = (TextView) view.findViewById(R.id.tvCoinCount);
        this.closeContainer = (RelativeLayout) view.findViewById(R.id.closeContainer);
        this.refillContainer = (RelativeLayout) view.findViewById(R.id.refillContainer);

        this.refillContainer.setOnClickListener(this);
        this.closeContainer.setOnClickListener(this);

        // The gift list is the JSON stored by SessionPrefs; if that is absent or parses to null,
        // an empty list keeps the adapter valid and the grid empty.
        this.gifts = new ArrayList<>();
        SessionPrefs sessionPrefs = new SessionPrefs(getActivity());
        String content = sessionPrefs.getGiftList();
        Gson gson = new Gson();
        Type giftListType = new GiftListTypeToken(this).getType();
        this.gifts = gson.fromJson(content, giftListType);
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }

        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        this.adapter = new GiftAdapter(getActivity(), this, this.gifts);
        // Set before setAdapter so every holder is created with the transparent row layout.
        this.adapter.viewType = 1;
        this.recyclerView.setAdapter(this.adapter);
        ApiService api = ApiClient.getClient(getActivity()).create(ApiService.class);
        SessionPrefs sp = new SessionPrefs(getActivity());
        int userId = sp.getUserId();
        // The request runs asynchronously, so the view is returned before the balance is known.
        api.getCoinBalance(userId).enqueue(new CoinBalanceCallback(this));
        return view;
    }

    @Override
    public void onGiftSelected(int position, Gift gift) {

        // Choosing a gift closes the dialog first, then passes the position and gift on to the
        // picking listener.
        getDialog().dismiss();
        this.listener.onGiftPicked(position, gift);
    }

    public interface OnGiftPickedListener {
        void onGiftPicked(int position, Gift gift);
    }
}
