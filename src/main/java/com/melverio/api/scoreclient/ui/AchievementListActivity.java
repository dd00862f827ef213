/*
 * Screen listing the game's achievements. onCreate fills the header with the scoreboard's title
 * and asset icon, or with the app's own label and launcher icon when there is no scoreboard, then
 * binds the store's achievements to an AchievementAdapter and shows an achieved/total count. When
 * page info exists it colors the header and stores headerColor, which the adapter reads for icon
 * backgrounds.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.data.AchievementStore;
import com.melverio.api.scoreclient.model.Achievement;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shows the achievements of the game.
 */
public class AchievementListActivity extends Activity
{
	private ListView achievementsList;
	private List<Achievement> achievements;
	private AchievementStore achievementStore;
	/**
	 * Package-private so AchievementAdapter can read it; null when there is no page info, in which
	 * case icons keep their default background.
	 */
	Integer headerColor;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.achievements_list);
		
		achievementsList = (ListView)this.findViewById(R.id.achievements_list);
		// Requires the registered score service to be a LocalScoreService; any other type fails
		// this cast.
		final LocalScoreService app = (LocalScoreService)ScoreManager.getService();	
		final GameHeader scoreboard = app.getScoreboard();
		TextView gameTitle = (TextView)this.findViewById(R.id.game_title);
        ImageView gameIcon= (ImageView)this.findViewById(R.id.game_icon);
        if(scoreboard != null)
        {
        	try
        	{
                gameTitle.setText(scoreboard.title, null);
    			InputStream icon = this.getAssets().open(scoreboard.iconPath);
    			gameIcon.setImageBitmap(BitmapFactory.decodeStream(icon));
    			icon.close();
        	}
        	catch (IOException e)
        	{
		        e.printStackTrace();
	        }
        }
        else
        {
        	// Fallback header taken from the installed application's label and icon.
        	try
            {
            	String packageName = this.getPackageName();
        	    PackageManager pkm = this.getPackageManager();
        	    gameTitle.setText(pkm.getApplicationLabel(this.getApplicationInfo()));
        	    gameIcon.setImageDrawable(pkm.getApplicationIcon(packageName));
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
	    this.achievementStore = app.getAchievementStore();
		this.achievements = achievementStore.getAchievements();
        AchievementAdapter adapter = new AchievementAdapter(this, this, R.layout.achievements_list, achievements);		
        achievementsList.setAdapter(adapter);
        
        StringBuilder countText = new StringBuilder();
        // Shows achieved over total; for example, 3 of 10 achieved gives "3/10".
        countText.append(achievementStore.getAchievedCount()).append("/").append(achievements.size());
        TextView achievementCount = (TextView)this.findViewById(R.id.achievement_count);
        achievementCount.setText(countText.toString());
        String achievementTitle = this.achievementStore.getAchievementName();
        // Without a name from the store, the layout's own title text stays.
        if(achievementTitle != null)
        {
        	TextView title = (TextView)this.findViewById(R.id.achievement_name);
        	title.setText(achievementTitle);
        }
        
        PageInfo pageInfo = app.getPageInfo();
        if(pageInfo != null)
        {
        	// Set after the adapter is attached, but rows are built during layout once onCreate
        	// returns, so the adapter still sees this color.
        	headerColor = pageInfo.getHeaderColor();
        	LinearLayout headerLayout = (LinearLayout)this.findViewById(R.id.achievements_header_layout);
            headerLayout.setBackgroundColor(pageInfo.getBackgroundColor());
            this.findViewById(R.id.achievements_header_edge).setBackgroundColor(this.headerColor);
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			// Menu and Search are consumed here so they do nothing on this screen.
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:	
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
