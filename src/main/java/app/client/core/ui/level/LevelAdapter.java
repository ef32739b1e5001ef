/*
 * Renders a vertical list of levels, with one row per Level showing its number, name and
 * description, plus connector lines above and below it. Only the row whose level number equals
 * currentLevel gets the unlocked icon and background; all other rows, lower or higher, get the
 * locked ones. The first row hides its top line and the last row hides its bottom line, so the
 * lines join only between rows; a one-item list hides both.
 */
package app.client.core.ui.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Level;

import java.util.List;

/**
 * A raw adapter type, so onBindViewHolder must cast the holder itself.
 */
public class LevelAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public List<Level> levels;
    /**
     * Compared with each Level's own number, not with its position in the list.
     */
    public int currentLevel;

    public LevelAdapter(Context context, List<Level> levels, int currentLevel) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.levels = levels;
        this.currentLevel = currentLevel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating layout and returning the view holder object
        View view = inflater.inflate(R.layout.list_row_level, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelViewHolder levelViewHolder = (LevelViewHolder) holder;

        Level level = levels.get(position);

        // Concatenating with "" turns the number into text, so setText takes a CharSequence and
        // does not treat the int as a resource id.
        levelViewHolder.levelNumber.setText("" +level.getLevel());
        levelViewHolder.levelName.setText(level.getLevelName());
        levelViewHolder.descriptionView.setText(level.getLevelDescription());

        // Both lines are set on every bind because holders are reused; otherwise a reused
        // first-row holder would keep its top line hidden.
        if (position == 0) {

            levelViewHolder.line1.setVisibility(View.GONE);
            levelViewHolder.line2.setVisibility(View.VISIBLE);

        } else {
            levelViewHolder.line1.setVisibility(View.VISIBLE);
            levelViewHolder.line2.setVisibility(View.VISIBLE);
        }


        // For example, with currentLevel 3 only the row whose level is 3 looks unlocked, even if
        // it is not at position 3.
        if (currentLevel == level.getLevel()) {
            levelViewHolder.lockIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.img_level_unlock));
            levelViewHolder.itemBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_level_unlock));
        } else {
            levelViewHolder.lockIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.img_level_lock));
            levelViewHolder.itemBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_level_lock));
        }

        // This runs after the lines are set above, so it overrides line2 for the last row; with
        // one item, position 0 is also last and both lines end up hidden.
        if (position == levels.size() - 1) {
            levelViewHolder.line2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    /**
     * Finds each row view once, when the holder is made, so binding only sets values.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder {

        public TextView levelNumber;
        public TextView levelName;
        public TextView descriptionView;
        public RelativeLayout itemBackground;
        public View line1;
        public View line2;
        /**
         * A TextView whose background, not its text, shows the lock or unlock image.
         */
        public TextView lockIcon;

        public LevelViewHolder(View view) {
            super(view);

            levelNumber = (TextView) view.findViewById(R.id.tvLevel);
            levelName = (TextView) view.findViewById(R.id.tvLevelText);
            itemBackground = (RelativeLayout) view.findViewById(R.id.relItemBackground);
            line1 = view.findViewById(R.id.viewLine1);
            line2 = view.findViewById(R.id.viewLine2);
            lockIcon = (TextView) view.findViewById(R.id.tvLockUnlockIcon);
            descriptionView = (TextView) view.findViewById(R.id.tvLevelDescriptionText);

        }
    }
}
