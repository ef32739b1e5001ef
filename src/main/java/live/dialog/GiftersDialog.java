/*
 * Shows the list of gifters carried in its arguments, as a dialog at the bottom of the screen.
 * onCreateView removes the title and background, reads a serialized LiveGifter under the key
 * "LiveGifters", and hands its getLiveGifters() list to a GifterAdapter in a vertical list.
 * onStart then stretches the window to full width and pins it to the bottom. Tapping the close
 * area dismisses the dialog.
 */
package live.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LiveGifter;

import app.ui.common.ViewUtils;

/**
 * It registers itself as the adapter's GifterClickListener, which is an interface with no methods.
 */
public class GiftersDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener,
        GifterAdapter.GifterClickListener {

    public RelativeLayout closeContainer;
    public RecyclerView gifterList;
    public GifterAdapter gifterAdapter;
    public LiveGifter gifterData;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewUtils.setDialogLayout(dialog, width, height, Gravity.BOTTOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window animations are set here, once the dialog's window exists, using the
        // DialogAnimation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeContainer: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // requestFeature must run before the content view is set, so the title is removed at the
        // very start of onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_fragment_gifters, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The caller must supply a LiveGifter under this key, because gifterData is used below
            // without a null check.
            gifterData = (LiveGifter) bundle.getSerializable("LiveGifters");
        }

        gifterList = view.findViewById(R.id.recyclerViewGifters);
        closeContainer = view.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(null);
        gifterList.setLayoutManager(layoutManager);

        gifterAdapter = new GifterAdapter(
                getActivity(),
                this,
                gifterData.getLiveGifters());
        gifterList.setAdapter(gifterAdapter);

        return view;
    }
}
