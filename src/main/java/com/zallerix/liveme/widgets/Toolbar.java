/*
 * A custom toolbar that inflates its own layout, binds the back button, title, main name block and
 * the notification, search and share sections, and sets their visibility from XML attributes. It
 * registers itself as the click listener of the four clickable parts and forwards each click to
 * the matching listener given through the setters. Visibility and clicks are set up only when the
 * view is built with attributes, so the setters matter only for toolbars made that way.
 */
package com.zallerix.liveme.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;

public class Toolbar extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout searchLayout, shareLayout, notificationLayout, mainNameLayout;
    public TextView titleView;
    public ImageView backButton, notificationIcon;
    /**
     * Each may be null, and onClick then ignores clicks on that part. Calling a setter replaces
     * the previous listener.
     */
    public View.OnClickListener onSearchClickListener, onShareClickListener, onNotificationClickListener, onBackClickListener;
    public String titleText;

    /**
     * The view lookups run on every path, but attribute reading, visibility and click registration
     * happen only when attrs is non-null. A Toolbar made with the single-argument constructor
     * keeps the layout's own visibility and never forwards clicks to these listeners.
     */
    public final void initViews(AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.layout_tool_bar, this);
        backButton = view.findViewById(R.id.ivBack);
        notificationIcon = view.findViewById(R.id.ivNotification);
        notificationLayout = view.findViewById(R.id.rlNotification);
        searchLayout = view.findViewById(R.id.rlSearch);
        shareLayout = view.findViewById(R.id.rlShare);
        titleView = view.findViewById(R.id.tvTitle);
        mainNameLayout = view.findViewById(R.id.rlMainName);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ToolBar);
            titleText = typedArray.getString(R.styleable.ToolBar_titleText);
            titleView.setText(titleText);
            // These are the defaults when an attribute is absent: back and notification are shown,
            // while the main name, search and share are hidden.
            boolean bShowBack = typedArray.getBoolean(R.styleable.ToolBar_showBack, true);
            boolean bShowMainName = typedArray.getBoolean(R.styleable.ToolBar_mainName,false);
            boolean bShowNotification = typedArray.getBoolean(R.styleable.ToolBar_showNotification, true);
            boolean bShowSearch = typedArray.getBoolean(R.styleable.ToolBar_showSearch, false);
            boolean bShowShare = typedArray.getBoolean(R.styleable.ToolBar_showShare, false);
            if (bShowMainName){
                mainNameLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
            }else {
                mainNameLayout.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
            // This runs after the main name branch and overrides the back button setting made
            // there. With mainName true and showBack left at its default of true, the back button
            // ends up visible.
            if (bShowBack)
                backButton.setVisibility(View.VISIBLE);
            else
                backButton.setVisibility(View.INVISIBLE);
            // Hidden sections use INVISIBLE rather than GONE, so they still take up their space in
            // the layout.
            if (bShowNotification)
                notificationLayout.setVisibility(View.VISIBLE);
            else
                notificationLayout.setVisibility(View.INVISIBLE);
            if (bShowSearch)
                searchLayout.setVisibility(View.VISIBLE);
            else
                searchLayout.setVisibility(View.INVISIBLE);
            if (bShowShare)
                shareLayout.setVisibility(View.VISIBLE);
            else
                shareLayout.setVisibility(View.INVISIBLE);
            backButton.setOnClickListener(this);
            notificationLayout.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            // Recycled only after every attribute has been read.
            typedArray.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view by reference with each bound child and passes that child to
        // its listener when one is set.
        if (v == backButton && onBackClickListener != null)
            onBackClickListener.onClick(backButton);
        if (v == notificationLayout && onNotificationClickListener != null)
            onNotificationClickListener.onClick(notificationLayout);
        if (v == searchLayout && onSearchClickListener != null)
            onSearchClickListener.onClick(searchLayout);
        if (v == shareLayout && onShareClickListener != null)
            onShareClickListener.onClick(shareLayout);
    }

    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnNotificationClickListener(View.OnClickListener onNotificationClickListener) {
        this.onNotificationClickListener = onNotificationClickListener;
    }

    public void setOnSearchClickListener(View.OnClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public void setOnShareClickListener(OnClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public Toolbar(Context context) {
        super(context);
        initViews(null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Keeps titleText in step with the shown text; titleView is bound by every constructor, so
     * this can be called at any time after construction.
     */
    public void setTitleText(String text){
        this.titleText = text;
        titleView.setText(text);
    }
}
