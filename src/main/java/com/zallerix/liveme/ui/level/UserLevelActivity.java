/*
 * Lists four fixed levels with the features each unlocks. Passes the user's stored level to
 * LevelAdapter and scrolls the list so that level's entry is in view.
 */
package com.zallerix.liveme.ui.level;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Level;

import app.ui.base.BaseActivity2;
import app.client.core.ui.level.LevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserLevelActivity extends BaseActivity2 implements View.OnClickListener {

    public RecyclerView levelList;
    public List<Level> levels;
    public LevelAdapter levelAdapter;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_level);

        levelList = findViewById(R.id.recyclerViewLevel);

        // Order in this list is level order, so each level sits at position (level number - 1).
        levels = new ArrayList<>();
        levels.add(new Level(1,1,"LEVEL 1","1) Can watch public feed \n" +
                "2) Can watch public live",false));
        levels.add(new Level(2,2,"LEVEL 2","1) Can use chat feature \n" +
                "2) Can use private call feature",false));
        levels.add(new Level(3,3,"LEVEL 3","1) Can use private feed \n" ,false));
        levels.add(new Level(4,4,"LEVEL 4","You can use all the feature! \n" ,false));

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The level the profile screen stored from the server ("level"); 1 until one is stored.
        int currentLevel = Integer.parseInt(getCallClientHelper().getPrefs().getString("level", "1"));
        levelAdapter = new LevelAdapter(UserLevelActivity.this, levels,currentLevel);
        // Maps the level number to a list position: a stored "3" scrolls to index 2. A stored
        // value that is not an integer makes parseInt throw before this line is reached.
        layoutManager.scrollToPosition(currentLevel - 1);
        levelList.setLayoutManager(layoutManager);
        levelList.setAdapter(levelAdapter);

    }

    @Override
    public void onClick(View view) {

    }
}
