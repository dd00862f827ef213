/*
 * Shows score lists on three boards: board 0 lists local scores per game mode straight from the
 * score store, while boards 1 and 2 load pages of remote rankings on a background thread with sort
 * order 0 and 1. Launch extras pick the starting mode and board, and a submit extra switches to
 * board 1 and starts an AddScoreThread for the given score. networkTask and rankTask act as busy
 * markers: while either is non-null, clicks are ignored and no second submit or load starts.
 * populateScores turns the repository's current page, offset, total and player score into the
 * list, the paging flags and the show-me row.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.data.ScoreStore;
import com.melverio.api.scoreclient.model.GameMode;
import com.melverio.api.scoreclient.model.ScoreEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the local, daily and history high scores of the game.
 */
public class HighScoresActivity extends Activity implements View.OnClickListener
{
	/**
	 * The show-me row: hidden on the local board, shown by populateScores with either the player's
	 * rank or a no-score prompt, and clickable to load the player's ranking page.
	 */
	private LinearLayout showMeLayout;
	
	/**
	 * Visible only while the player has a score; noScoreName and noScoreTip below take its place
	 * otherwise.
	 */
	private ImageView scoreTip;
	
	private TextView noScoreName;

	private TextView noScoreTip;

	private LinearLayout scoreLayout;

	/**
     * UI component: The buttons for modes.
     */
    private Button modeButtons[] = new Button[6];
    
    /**
     * Number of game modes reported by the score store, set in onCreate; it bounds every loop over
     * the mode buttons.
     */
    private int modeCount = 0;
    
    /**
     * How many mode buttons the layout offers: six, or three when the layout has no fourth button.
     */
    private int visibleModes = 6;
    
    /**
     * Zero-based index of the selected game mode, matching the order of the store's mode list and
     * the A to F buttons.
     */
    int mode;
    
    /**
     * UI component: The buttons for boards.
     */
    private Button boardButtons[] = new Button[3];
    
    /**
     * UI component: The highscores list.
     */
    private ListView highscoresList;
    
    Toast toast;
    
    /**
     * Set when the show-me row is tapped or after an automatic submit, and cleared whenever a
     * remote board is reloaded from its first page.
     */
    boolean showMe = false;
    
    /**
     * Reference to the application singleton.
     */
    private LocalScoreService app;
    
    /**
     * Repository (cache) to get and temporarily store high scores.
     */
    ScoreStore repository;
    
    /**
     * Current high scores list.
     */
    List entries;
    
    /**
     * The adapter to populate the highscores list view with.
     */
    private ScoreListAdapter adapter;
    
    /**
     * Dialog id handled by onCreateDialog; its buttons retry or close through listeners bound to
     * this activity.
     */
    static final int DIALOG_SUBMIT_FAILED = 1;
    
    /**
     * Score taken from the launch intent's "score" extra, 0 when absent.
     */
    double submittedScore;
    
    /**
     * The type of score (1 = shown with decimals, otherwise as an integer).
     */
    int scoreType;
    
    /**
     * True after populateScores finds no score for the player; the show-me row then ignores taps.
     */
    private boolean noScore = false;
    
    /**
     * Start index of the shown remote page; populateScores overwrites it with the repository's
     * offset.
     */
    int offset = 0;
    
    int pageSize = 20;
    
    /**
     * Count of scores in remote repository for the mode. 
     */
    private int totalCount = 0;
    
    View.OnClickListener clickListener = new PagingClickListener(this);
  
    /**
     * Stores a flag if a previous page exists.
     */
    int hasPrevious = 0;
    
    /**
     * Both paging flags are 0 or 1, computed in populateScores and cleared by loadMode.
     */
    int hasNext = 0;
    
    /**
     * Message handler to respond to events from network threads.
     */
    Handler handler = new MessageHandler(this);
    
    /**
     * Thread to submit scores asynchronously.
     */
    AddScoreThread networkTask = null;
    
    /**
     * Ranking loader thread; like networkTask, a non-null value marks work in progress and blocks
     * clicks and further loads.
     */
    SubmitScoreThread rankTask = null;
    
    /**
     * Selected board: 0 local, 1 daily, 2 history, matching the three tab buttons.
     */
    int board;
    
    private void highlightMode(int modeIndex)
    {

		Resources rm = this.getResources();
		int selectedDefaultFontColor = rm.getColor(R.color.white);
		int unselectedDefaultFontColor = rm.getColor(R.color.black);
		int selectedDefaultShadowColor = rm.getColor(R.color.white_text_shadow);
		int unselectedDefaultShadowColor = rm.getColor(R.color.black_text_shadow);
		
    	// Bounded by both counts so missing or unused buttons are never touched; with 4 modes and
    	// 3 visible buttons, only indices 0 to 2 are restyled.
    	for (int i = 0; i < Math.min(modeCount, this.visibleModes); i++)
        {
    		
    		if (i == modeIndex)
    		{
    			modeButtons[i].setTextColor(selectedDefaultFontColor);
    			modeButtons[i].setShadowLayer(1.0f, 1.0f, 1.0f, selectedDefaultShadowColor);
    			modeButtons[i].setBackgroundResource(R.drawable.mode_btn_bg_selected);
    		}
    		else
    		{
    			modeButtons[i].setTextColor(unselectedDefaultFontColor);
    			modeButtons[i].setShadowLayer(1.0f, 1.0f, 1.0f, unselectedDefaultShadowColor);
    			modeButtons[i].setBackgroundResource(R.drawable.mode_btn_bg);
    		}
        }
    }
    
    
    final void selectTab(int boardIndex)
    {
    	// The end tabs use left and right drawables and the centre tab a middle one; the selected
    	// tab gets a fixed drawable and the others state selectors. An index outside 0 to 2 leaves
    	// every tab unselected.
    	for(int i = 0; i < 3;i++)
    	{
    		if(i == boardIndex)
    		{
    			if (i == 0)
        		{
        			boardButtons[i].setBackgroundResource(R.drawable.tab_selected_left);
        		}
        		else if (i == 2)
        		{
        			boardButtons[i].setBackgroundResource(R.drawable.tab_selected_right);
        		}
        		else
        		{
        			boardButtons[i].setBackgroundResource(R.drawable.tab_selected_middle);
        		}
    		}
    		else
    		{
    			if (i == 0)
        		{
        			boardButtons[i].setBackgroundResource(R.drawable.tab_left_selector);
        		}
        		else if (i == 2)
        		{
        			boardButtons[i].setBackgroundResource(R.drawable.tab_right_selector);
        		}
        		else
        		{
        			boardButtons[i].setBackgroundResource(R.drawable.tab_middle_selector);
        		}
    		}
    	}
    }
    
    
    final void reload()
    {
    	// The local board reads from the store at once; the remote boards restart at offset 0 with
    	// a background load, the history board using sort order 1.
    	if (this.board == 0)
    	{
    		this.loadMode(this.mode);
    	}
    	else
    	{
    		this.showMe = false;
    		this.offset = 0;
    		if(this.board == 2)
    		{
    		    this.loadRankings(this.offset, this.pageSize, 1);
    		}
    		else
    		{
    			this.loadRankings(this.offset, this.pageSize, 0);
    		}
    	}
    }
    
    /**
     * Handles clicks on the mode buttons, the board tabs and the 'show me' row.
     * Ignored while a network thread is running.
     */
    public void onClick(View v)
    {	
		// While a submit or ranking load runs, every click is dropped, so mode and board stay as
		// they were when the thread started.
		if (networkTask != null || this.rankTask != null)
    	{
    		return;
    	}
		
		if (v.getId() == R.id.mode_A_btn)
        {
			// Each mode button acts only when it changes the mode: it restyles the buttons and
			// reloads the current board for the new mode.
			if (mode != 0)
			{
				mode = 0;
				this.highlightMode(mode);
				reload();
			}
        }
        else if (v.getId() == R.id.mode_B_btn)
        {	
			if (mode != 1)
			{
				mode = 1;
				this.highlightMode(mode);
				reload();
			}
        }
        else if (v.getId() == R.id.mode_C_btn)
        {
			if (mode != 2)
			{
				mode = 2;
				this.highlightMode(mode);
				reload();
			}
        }
        else if (v.getId() == R.id.mode_D_btn)
        {
			if (mode != 3)
			{
				mode = 3;
				this.highlightMode(mode);
				reload();
			}
        }
        else if (v.getId() == R.id.mode_E_btn)
        {
			if (mode != 4)
			{
				mode = 4;
				this.highlightMode(mode);
				reload();
			}
        }
        else if (v.getId() == R.id.mode_F_btn)
        {
			if (mode != 5)
			{
				mode = 5;
				this.highlightMode(mode);
				reload();
			}
        }
		else if(v.getId() == R.id.local_highscores)
		{
			// Switching to the local board keeps the current offset and showMe; only the remote
			// tabs reset them.
			if(board != 0)
			{
				board = 0;
                selectTab(board);
				this.loadMode(this.mode);
			}
		}
		else if(v.getId() == R.id.daily_highscores)
		{
			if(board != 1)
			{
				board = 1;
				selectTab(board);
				showMe = false;
    			this.offset = 0;
    			this.loadRankings(this.offset, this.pageSize, 0);
			}
		}
		else if(v.getId() == R.id.history_highscores)
		{
			if(board != 2)
			{
				board = 2;
				selectTab(board);
				showMe = false;
    			this.offset = 0;
    			this.loadRankings(this.offset, this.pageSize, 1);
			}
		}
		else if(v.getId() == R.id.showme)
        {
			// Ignored when the player has no score. The load always starts at offset 0 with showMe
			// set, using the daily or history order depending on the board.
			if(!noScore)
			{
			  showMe = true;
			  if(board == 2)
			  {
			      loadRankings(0, this.pageSize, 1);
			  }
			  else
			  {
				  loadRankings(0, this.pageSize, 0);
			  }
		    }
        }
        
	}
    
    /**
     * Submits a score in a background thread.
     * UI component: Display a progress indicator.
     * @param score the score to submit.
     * @param mode the game mode.
     */
    final void submitScore(double score, int mode)
    {
    	// A call while a submit runs is dropped silently; the progress bar is shown before the
    	// thread starts.
    	if(networkTask == null)
    	{
    		showProgress(true);
    		this.networkTask = new AddScoreThread(this, score, mode);
            this.networkTask.start();
    	}
    }
    
    /**
     * Load a page of remote scores.
     * @param offset start offset.
     * @param limit maximum count.
     * @param sortOrder 1 for the history board, 0 otherwise.
     */
    final void loadRankings(int offset, int limit, int sortOrder)
    {
    	// The offset argument is not stored here; populateScores later takes the page offset from
    	// the repository. A call while a load runs is dropped.
    	if(this.rankTask == null)
    	{
    		showProgress(true);
    		rankTask = new SubmitScoreThread(this, offset, limit, sortOrder);
    		this.rankTask.start();
    	}
    }
    
    /**
     * Show or hide the network progress indicator.
     * @param yes true to show. false to hide.
     */
    final void showProgress(boolean yes)
    {
    	ProgressBar pb = (ProgressBar) this.findViewById(R.id.network_progress);
		if (yes)
		{
			pb.setVisibility(View.VISIBLE);
		}
		else
		{
			pb.setVisibility(View.GONE);
		}
    }
    
    final void populateScores()
    {
    	// Rebuilds the list from the repository's current page, replacing the adapter, then takes
    	// offset and total from the repository too.
    	entries = this.repository.getEntries();
    	adapter = new ScoreListAdapter(this, this, R.layout.highscores, this.entries);
        highscoresList.setAdapter(adapter);
        this.offset = this.repository.getOffset();
    	this.totalCount = this.repository.getTotalCount();
    	
        // Example: offset 20, page size 20 and total 45 give hasPrevious 1 and, since 40 < 45,
        // hasNext 1; at offset 40, 60 is not below 45, so hasNext is 0.
        if(this.offset > 0)
        {
        	this.hasPrevious = 1;
        }
        else
        {
        	this.hasPrevious = 0;
        }
        
        if((this.offset + this.pageSize) < this.totalCount)
        {
        	this.hasNext = 1;
        }
        else
        {
     	    this.hasNext = 0;
        }
          
        ScoreEntry myScore = this.repository.getMyScore();
        if(myScore != null)
        {   
        	noScore = false;
        	showMeLayout.setVisibility(View.VISIBLE);
        	scoreTip.setVisibility(View.VISIBLE);
        	scoreLayout.setVisibility(View.VISIBLE);
        	noScoreName.setVisibility(View.GONE);
        	noScoreTip.setVisibility(View.GONE);
            	
            TextView myRank = (TextView)this.findViewById(R.id.my_score_rank);
            TextView myName = (TextView)this.findViewById(R.id.my_name);
            TextView myScoreValue = (TextView)this.findViewById(R.id.my_score);
            myRank.setText(String.valueOf(myScore.getRank()), null);
            myName.setText(myScore.getPlayerName(), null);
            // Score type 1 shows the double as it is; any other type truncates, so 1234.9 shows as
            // 1234.
            if (this.scoreType == 1)
            {
        	    myScoreValue.setText(String.valueOf(myScore.getScore()), null);
            }
            else
            {
            	myScoreValue.setText(String.valueOf((int)myScore.getScore()), null);
            }
        }
        else
        {
        	// With no score the row still shows the user name from the score service and a tip,
        	// while noScore makes taps on it do nothing.
        	noScore = true;
        	showMeLayout.setVisibility(View.VISIBLE);
        	scoreTip.setVisibility(View.GONE);
        	scoreLayout.setVisibility(View.GONE);
        	noScoreName.setVisibility(View.VISIBLE);
        	noScoreTip.setVisibility(View.VISIBLE);
        	noScoreName.setText(ScoreManager.getService().getUserName());
        }
    }
    
    final void loadMode(int mode)
    {
    	// Local scores have no paging or rank, so both flags are cleared and the show-me row is
    	// hidden; the list is read from the store synchronously on this thread.
    	this.hasPrevious = 0;
    	this.hasNext = 0;
    	showMeLayout.setVisibility(View.GONE);
    	entries = this.repository.getLocalScores(mode);
    	adapter = new ScoreListAdapter(this, this, R.layout.highscores, this.entries);
        highscoresList.setAdapter(adapter);
    }
    
    /**
     * Create the activity for displaying high scores.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.highscores);
        
		highscoresList = (ListView)this.findViewById(R.id.highscores_list);

		modeButtons[0] = (Button)this.findViewById(R.id.mode_A_btn);
        modeButtons[1] = (Button)this.findViewById(R.id.mode_B_btn);
        modeButtons[2] = (Button)this.findViewById(R.id.mode_C_btn);
        modeButtons[3] = (Button)this.findViewById(R.id.mode_D_btn);
        modeButtons[4] = (Button)this.findViewById(R.id.mode_E_btn);
        modeButtons[5] = (Button)this.findViewById(R.id.mode_F_btn);
        
        boardButtons[0] = (Button)this.findViewById(R.id.local_highscores);
    	boardButtons[1] = (Button)this.findViewById(R.id.daily_highscores);
    	boardButtons[2] = (Button)this.findViewById(R.id.history_highscores);
    	
    	this.showMeLayout = (LinearLayout)this.findViewById(R.id.showme);
    	this.showMeLayout.setOnClickListener(this);
    	
    	this.scoreTip = (ImageView)this.findViewById(R.id.my_score_tip);
    	this.noScoreName = (TextView)this.findViewById(R.id.my_name_no_score);
    	this.noScoreTip = (TextView)this.findViewById(R.id.no_score_tip);
    	this.scoreLayout = (LinearLayout)this.findViewById(R.id.my_score_layout);
        // A layout without a fourth mode button supports only three modes as buttons.
        if(this.modeButtons[3] == null)
        {
        	 this.visibleModes = 3;
        }
        
        // Requires the score service to be a LocalScoreService; scoreType is read once here and
        // used for all later formatting.
        this.app = (LocalScoreService)ScoreManager.getService();   
		this.repository = this.app.getScoreStore();
		this.scoreType = repository.getScoreType();
		
		PageInfo pageInfo = this.app.getPageInfo();
		if(pageInfo != null)
		{
			LinearLayout layout = (LinearLayout)this.findViewById(R.id.highscores_layout);
		    layout.setBackgroundColor(pageInfo.getBackgroundColor());
		}
		
		final GameHeader scoreboard = this.app.getScoreboard();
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
        
        Intent receivedIntent = this.getIntent();
        // Intent extras default to mode 0, board 0, score 0, and no submit or global flag.
        mode = receivedIntent.getIntExtra("mode", 0);
        boolean autoSubmit = receivedIntent.getBooleanExtra("submit", false);
    	submittedScore = receivedIntent.getDoubleExtra("score", 0);
    	boolean fromNotification = receivedIntent.getBooleanExtra("global", false);
    	board = receivedIntent.getIntExtra("board", 0);

    	// Saved state, written by onSaveInstanceState, wins over the extras, but the submit extra
    	// below is applied afterwards and forces board 1.
    	if(savedInstanceState != null)
    	{
    		if(savedInstanceState.containsKey("mode"))
    		{
    		    mode = savedInstanceState.getInt("mode");
    		}
    		if(savedInstanceState.containsKey("board"))
    		{
    		    board = savedInstanceState.getInt("board");
    		}
    	}
        
    	if(autoSubmit)
    	{
    		board =1 ;
    	}
    	
    	// Tabs are shown and wired only for submit or global launches; otherwise the board buttons
    	// get no click listener, and this code leaves score_header and tab_layout as the layout
    	// defines them.
    	if(autoSubmit || fromNotification)
    	{
    		this.findViewById(R.id.score_header).setVisibility(View.GONE);
    		this.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
    		
    		for(int i = 0;i < 3;i++)
        	{
        		this.boardButtons[i].setOnClickListener(this);
        	}
    		selectTab(board);
    	}
   
        List<GameMode> gameModeList = this.repository.getGameModes();
        modeCount = gameModeList.size();
        LinearLayout modeButtonsLayout = (LinearLayout)this.findViewById(R.id.mode_btns_layout);
        final Spinner modeSpinner = (Spinner)this.findViewById(R.id.mode_spinner);
        // The spinner replaces the buttons only when the layout has one and there are more modes
        // than buttons, for example 8 modes with 6 buttons; setSelection expects mode to be below
        // modeCount.
        if(modeSpinner != null && modeCount > this.visibleModes)
        {
        	modeSpinner.setVisibility(View.VISIBLE);
        	modeButtonsLayout.setVisibility(View.GONE);
        	List<String> modes = new ArrayList<String>();
        	for (int i = 0; i < modeCount; i++)
            {
        		modes.add(gameModeList.get(i).getName());
            }
        	ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,modes);
        	modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	modeSpinner.setAdapter(modeAdapter);
        	modeSpinner.setSelection(mode);
        	modeSpinner.setOnItemSelectedListener(new PageSelectListener(this));
        }
        else
        {
        	// Hides surplus buttons: with 2 modes and 6 buttons, indices 2 to 5 are hidden, and 0
        	// and 1 get mode names and listeners.
        	for (int i = modeCount; i < this.visibleModes; i++)
		    {
        		if(this.modeButtons[i] != null)
        		{
                    this.modeButtons[i].setVisibility(View.GONE);
        		}
		    }
        	
            for (int i = 0; i < Math.min(modeCount, this.visibleModes); i++)
            {
            	if(this.modeButtons[i] != null)
            	{
                    this.modeButtons[i].setText(gameModeList.get(i).getName());
                    modeButtons[i].setOnClickListener(this);
            	}
            }
            this.highlightMode(mode);
        }    
        offset = 0;
    	if (autoSubmit)
    	{
    		// The repository's current page is shown first, then the submission starts in the
    		// background; showMe is set only after the thread has been started.
    		this.populateScores();
    		
    		this.submitScore(submittedScore, mode);
    		this.showMe = true;
    	}
    	else
    	{
    		// A global launch on a remote board shows the repository's page and then fetches the
    		// first page; every other launch shows local scores for the mode.
    		if(fromNotification && board != 0)
    		{
    			this.populateScores();
        		if(board == 2)
        		{
        		    this.loadRankings(this.offset, this.pageSize, 1);
        		}
        		else
        		{
        			this.loadRankings(this.offset, this.pageSize, 0);
        		}
        		this.showMe = false;
    		}
    		else
    		{
        	    this.loadMode(mode);
    		}
    	}   
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            // Built through the activity's managed dialog mechanism for this id; retry and close
            // are handled by listeners holding this activity.
            case DIALOG_SUBMIT_FAILED:
                dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_submit_failed_message)
                    .setPositiveButton(R.string.dialog_btn_retry, new RetryDialogListener(this))
                    .setNegativeButton(R.string.dialog_btn_close, new RefreshDialogListener(this))
                    .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }


    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			// Menu and Search are consumed so they have no effect here.
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:	
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Only mode and board survive recreation; onCreate resets offset to 0, and showMe starts
		// again as false.
		outState.putInt("mode", mode);
		outState.putInt("board", board);
		super.onSaveInstanceState(outState);
	}

}
