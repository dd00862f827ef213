/*
 * Builds one list row per achievement: it reuses or inflates the row view, picks title,
 * description and icon from the achievement's state and locked flag, and loads the icon from the
 * app's assets, falling back to bundled drawables when no path is set. The owning activity
 * supplies the layout inflater, the assets and an optional header color used as the icon
 * background.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.model.Achievement;

import java.io.InputStream;
import java.util.List;

/**
 * List for user achievements.
 */
final class AchievementAdapter extends ArrayAdapter<Achievement>
{
    /**
     * Owning activity; its headerColor is read on every getView, so a color set after the adapter
     * is attached still applies to rows built later.
     */
    final AchievementListActivity activity;
	public AchievementAdapter(AchievementListActivity activity, Context context,int textViewResourceId, List<Achievement> objects)
	{
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// A recycled row already holds the inflated layout; only a null convertView needs
		// inflating.
		if (row == null)
		{
			LayoutInflater inflater = this.activity.getLayoutInflater();
			row = inflater.inflate(R.layout.list_item_achievement, null);
		}

		Achievement achievement = getItem(position);

		TextView titleLabel = (TextView) row.findViewById(R.id.achievement_title);
		TextView descriptionLabel = (TextView) row.findViewById(R.id.achievement_description);
        ImageView iconImage = (ImageView) row.findViewById(R.id.image);
        
        String icon = null;
        
        // State 1 means achieved; a locked achievement that is not achieved hides its title and description.
        int state = achievement.getState();
        boolean locked = achievement.isLocked();
        String title = "";
        String description = "";
        
        if (state != 1 && locked)
        {
        	title = "Locked";
            description = "";
        }
        else
        {
        	title = achievement.getTitle();
        	description = achievement.getDescription();
        }
        
        titleLabel.setText(title);
        descriptionLabel.setText(description);
        
        // Same precedence as the text: achieved wins over locked, so an achieved item that is also
        // locked shows the achieved icon and its real title.
        if (state == 1)
        {
        	icon = achievement.getAchievedIcon();
        }
        else if (locked)
        {
        	icon = achievement.getLockedIcon();
        }
        else
        {
        	icon = achievement.getUnachievedIcon();
        }
        
        // A null path selects the bundled drawable for the same branch instead of reading assets.
        if (icon == null)
        {
        	if (state == 1)
        	{
        	    iconImage.setImageResource(R.drawable.default_achieved_icon);
        	}
        	else if (locked)
        	{
        	    iconImage.setImageResource(R.drawable.default_locked_icon);
        	}
        	else
        	{
        	    iconImage.setImageResource(R.drawable.default_unachieved_icon);
        	}
        }
        else 
        {
            // The icon string is a path inside the app's assets; a missing file or a failed decode
            // is only logged.
            try
            {
			    InputStream in = this.activity.getAssets().open(icon);
			    iconImage.setImageBitmap(BitmapFactory.decodeStream(in));
			    in.close();
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
        
        if(activity.headerColor != null)
        {
        	iconImage.setBackgroundColor(activity.headerColor);
        }
		return (row);
	}
}
