/*
 * Robolectric UI tests of HighScoresActivity, the username dialog and AchievementListActivity, fed
 * by rows written with ScoreClientTest.add. The high score screen loads on another thread and
 * hides the network progress bar when that thread's message is handled on the main looper. settle
 * must therefore follow opening the screen and every click that reloads before any assertion. Rows
 * are read by asking the list's adapter for a view at a position, not from the laid-out list.
 */
package com.melverio.api.scoreclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.provider.ScoreContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	@Before
	public void setUp()
	{
		// add and failInserts in ScoreClientTest use this shared static context.
		ScoreClientTest.context = RuntimeEnvironment.getApplication();
		ScoreManager.init(ScoreClientTest.context);
	}

	/** The high score screen on a game's layout that has no mode spinner. */
	public static class NoSpinnerActivity extends HighScoresActivity
	{
		@Override
		public void setContentView(int layoutResID)
		{
			super.setContentView(layoutResID);
			// Runs after the layout is inflated and takes the spinner out of it, so the screen
			// must fall back to mode buttons even for many modes.
			View spinner = findViewById(R.id.mode_spinner);
			((ViewGroup) spinner.getParent()).removeView(spinner);
		}
	}

	private static HighScoresActivity open(Intent intent) throws InterruptedException
	{
		return open(HighScoresActivity.class, intent);
	}

	private static HighScoresActivity open(Class<? extends HighScoresActivity> screen, Intent intent) throws InterruptedException
	{
		// setClass sets the target screen, so one intent with the same extras can open either
		// class.
		intent.setClass(ScoreClientTest.context, screen);
		// setup takes the activity through create, start and resume before waiting for the first
		// load.
		return settle(Robolectric.buildActivity(screen, intent).setup().get());
	}

	/** Waits until the loading thread's message has been handled, which hides the progress bar. */
	private static HighScoresActivity settle(HighScoresActivity activity) throws InterruptedException
	{
		View progress = activity.findViewById(R.id.network_progress);
		// Up to 500 passes of 10 ms, about 5 seconds; each pass idles the main looper so a posted
		// result can run, and the assertion below fails if loading never finishes.
		for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
		return activity;
	}

	private static View row(HighScoresActivity activity, int position)
	{
		ListView list = (ListView) activity.findViewById(R.id.highscores_list);
		// A null convertView makes the adapter build a fresh row for that position.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int count(HighScoresActivity activity)
	{
		return ((ListView) activity.findViewById(R.id.highscores_list)).getAdapter().getCount();
	}

	@Test
	public void localBoardShowsModeButtonsAndRankedScores() throws Exception
	{
		// Three mode names fill buttons A to C and leave D hidden.
		ScoreManager.getService().setCachedNames(new String[] { "Easy", "Normal", "Hard" });
		// All these rows have time 0, yet the local board still shows the four mode 0 rows, ranked
		// 20, 7.9, 3, 1.
		ScoreClientTest.add(7.9, 0, "b", 0);
		ScoreClientTest.add(20, 0, "a", 0);
		ScoreClientTest.add(3, 0, "c", 0);
		ScoreClientTest.add(1, 0, "d", 0);
		ScoreClientTest.add(55, 1, "n", 0);
		HighScoresActivity activity = open(new Intent());
		assertEquals("Easy", text(activity.findViewById(R.id.mode_btns_layout), R.id.mode_A_btn));
		assertEquals("Hard", ((TextView) activity.findViewById(R.id.mode_C_btn)).getText());
		assertEquals(View.GONE, activity.findViewById(R.id.mode_D_btn).getVisibility());
		assertEquals(4, count(activity));
		View first = row(activity, 0);
		assertEquals("1", text(first, R.id.score_rank));
		assertEquals("a", text(first, R.id.player_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.medal).getVisibility());
		// 7.9 shows as 7, so whole-number display cuts off the decimals instead of rounding.
		assertEquals("7", text(row(activity, 1), R.id.score_info));
		assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.medal).getVisibility());
		// Medals show only on ranks 1 to 3.
		assertEquals(View.GONE, row(activity, 3).findViewById(R.id.medal).getVisibility());

		activity.findViewById(R.id.mode_B_btn).performClick();
		// Checked without settle, so switching mode on the local board refreshes the list at once.
		assertEquals(1, count(activity));
		assertEquals("n", text(row(activity, 0), R.id.player_name));

		ScoreManager.getService().setCachedNames(new String[] { "1", "2", "3", "4", "5", "6", "7" });
		activity = open(new Intent());
		// Seven mode names switch the screen from buttons to the spinner.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mode_spinner).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.mode_btns_layout).getVisibility());

		activity = open(NoSpinnerActivity.class, new Intent());
		assertEquals("6", ((TextView) activity.findViewById(R.id.mode_F_btn)).getText());
		activity.findViewById(R.id.mode_F_btn).performClick();
		// Button F is labelled 6 and sets mode 5, so modes count from 0.
		assertEquals(5, activity.mode);
	}

	@Test
	public void globalBoardsPageAndShowThePlayer() throws Exception
	{
		long now = System.currentTimeMillis();
		for (int i = 0; i < 25; i++)
		{
			ScoreClientTest.add(100 - i, 0, "p" + i, now);
		}
		// me's row has time 0, so it is outside the daily board but on the history board.
		ScoreClientTest.add(50, 0, "me", 0);
		HighScoresActivity activity = open(new Intent().putExtra("global", true).putExtra("board", 1));
		// A page holds 20 scores; the 21st row carries the paging controls.
		assertEquals(21, count(activity));
		// me has no score on this board, so the no-score tip shows the player's name.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_score_tip).getVisibility());
		assertEquals("me", ((TextView) activity.findViewById(R.id.my_name_no_score)).getText());

		activity.findViewById(R.id.history_highscores).performClick();
		settle(activity);
		// The history board has 26 rows (25 plus me); the next page shows a control row at
		// position 0 and then ranks 21 to 26, seven rows in all.
		row(activity, 20).findViewById(R.id.page_icon).performClick();
		settle(activity);
		assertEquals(7, count(activity));
		assertEquals("21", text(row(activity, 1), R.id.score_rank));
		row(activity, 0).findViewById(R.id.page_tip).performClick();
		settle(activity);
		// The first page has no control row on top, so rank 1 is at position 0.
		assertEquals("1", text(row(activity, 0), R.id.score_rank));
		row(activity, 20).findViewById(R.id.page_tip).performClick();
		settle(activity);
		assertEquals(20, activity.offset);
		row(activity, 0).findViewById(R.id.top_icon).performClick();
		settle(activity);
		assertEquals(0, activity.offset);

		activity.findViewById(R.id.showme).performClick();
		settle(activity);
		// me ranks 26th, so showme opens offset (26 - 1) / 20 * 20 = 20, and me sits at position
		// 6, after the control row and ranks 21 to 25.
		assertEquals(20, activity.offset);
		assertEquals("26", ((TextView) activity.findViewById(R.id.my_score_rank)).getText());
		assertEquals("me", text(row(activity, 6), R.id.player_name));
		row(activity, 0).findViewById(R.id.page_icon).performClick();
		settle(activity);
		assertEquals(0, activity.offset);
	}

	@Test
	public void submitOpensTheDailyPageWithThePlayersRankAndFailureGoesBackToLocal() throws Exception
	{
		for (int i = 0; i < 25; i++)
		{
			// 25 mode 3 scores for today, 100 down to 76.
			ScoreClientTest.add(100 - i, 3, "p" + i, System.currentTimeMillis());
		}
		Intent submit = new Intent().putExtra("submit", true).putExtra("score", 42.0).putExtra("mode", 3);
		HighScoresActivity activity = open(submit);
		// The submitted 42 ranks 26th, so the daily page opens at offset 20.
		assertEquals(20, activity.offset);
		assertEquals("26", ((TextView) activity.findViewById(R.id.my_score_rank)).getText());
		assertEquals("42", ((TextView) activity.findViewById(R.id.my_score)).getText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());

		// Empties the table and makes every later insert fail.
		ScoreClientTest.failInserts();
		activity = open(submit);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_submit_failed_message),
				ShadowToast.getTextOfLatestToast());
		// A failed submit shows the failure toast and falls back to board 0 with the showme
		// control hidden.
		assertEquals(0, activity.board);
		assertEquals(View.GONE, activity.findViewById(R.id.showme).getVisibility());
	}

	@Test
	public void nameDialogRefusesEmptyNamesAndOpensTheSubmitScreen()
	{
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> names = new ArrayList<String>();
		// The factory's static listener, score and mode must be set before createUsernameDialog.
		UsernameDialogFactory.listener = new UsernameListener()
		{
			public void onNameEntered(String userName)
			{
				names.add(userName);
			}
		};
		UsernameDialogFactory.score = 77.0;
		UsernameDialogFactory.mode = 2;
		Dialog dialog = UsernameDialogFactory.createUsernameDialog(game, null);
		dialog.show();
		View submit = dialog.findViewById(R.id.dialog_submit_btn);
		// The name field is empty, so the toast shows, the dialog stays open and the listener is
		// not called.
		submit.performClick();
		assertEquals("Name can't be empty", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(names.isEmpty());

		((TextView) dialog.findViewById(R.id.username_edit)).setText(" Zed ");
		submit.performClick();
		// The listener gets the trimmed name.
		assertEquals("[Zed]", names.toString());
		Intent started = shadowOf(game).getNextStartedActivity();
		// After a name is accepted, the dialog starts HighScoresActivity with submit set and the
		// factory's score and mode as extras.
		assertEquals(HighScoresActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("submit", false));
		assertEquals(77.0, started.getDoubleExtra("score", 0), 0);
		assertEquals(2, started.getIntExtra("mode", 0));
	}

	@Test
	public void achievementScreenListsTitlesCountNameAndLabel()
	{
		Activity activity = Robolectric.buildActivity(AchievementListActivity.class).setup().get();
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.achievements_list)).getAdapter();
		// Three achievements in the test achievements.json; one has state 1, which gives the 1/3
		// count.
		assertEquals(3, adapter.getCount());
		assertEquals("First Win", text(adapter.getView(0, null, null), R.id.achievement_title));
		// The second entry's title is shown as Locked.
		assertEquals("Locked", text(adapter.getView(1, null, null), R.id.achievement_title));
		assertEquals("Marathon", text(adapter.getView(2, null, null), R.id.achievement_title));
		assertEquals("1/3", ((TextView) activity.findViewById(R.id.achievement_count)).getText().toString());
		assertEquals("Trophies", ((TextView) activity.findViewById(R.id.achievement_name)).getText().toString());
		assertEquals("Score Client", ((TextView) activity.findViewById(R.id.game_title)).getText().toString());
	}
}
