/*
 * Runs rounds of tic-tac-toe between the user, who plays X, and the device, which answers with O,
 * and keeps on-screen counts of wins, losses and ties. A tap reaches dropIn, which turns the
 * tapped view into a cell number from 1 to 9 and hands it to playGame. playGame records the X in
 * player1 and calls checkWinner, then calls autoPlay, so the O reply, its own checkWinner call and
 * the tie check all happen inside the same tap. The lists player1 and player2, with activePlayer,
 * isGameActive, winner and noOfAutoPlay, hold the whole game state; these methods share them and
 * playAgain resets them together. onCreate also wires a popup menu for store, share and more-apps
 * pages, and the win, lose and tie screens reuse one Dialog.
 */
package com.rendavik.tictactoecrossinggame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * Activity built on the activity_medium_level layout; each user move and the device's answer to it
 * run to completion inside one click callback on the UI thread.
 */
public class MediumLevel extends AppCompatActivity {

    /**
     * Starts MainActivity on top of this activity without finishing it, so this one stays in the
     * back stack. Its public (View) signature is the form a layout onClick attribute needs.
     */
    public void goHome(View view) {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    /**
     * One Dialog shared by the win, lose and tie screens. Each open method swaps its content view
     * before showing it, so only one of those screens can be up at a time.
     */
    Dialog dialog;
    /**
     * Both of these are looked up in the activity's own layout in onCreate, not in a dialog
     * layout, so they are non-null only if activity_medium_level has those ids; the open dialog
     * methods check for null before attaching listeners.
     */
    ImageView imageViewCloseDialog;
    Button dialogButtonPlayAgain;
    ImageView imgSelected;
    ImageButton showMenuBtn;
    /**
     * Goes false as soon as either side completes a line and stays false until playAgain; while
     * false, playGame ignores taps and autoPlay places no O.
     */
    boolean isGameActive =true;
    /**
     * Rebuilt at the start of every autoPlay call. Because it is static, one list is shared by
     * every instance of this activity.
     */
    static ArrayList<Integer> emptyCells;
    /**
     * Counts autoPlay calls in the current round, one per X move. On the fifth call the board is
     * full, with 5 X and 4 O, so autoPlay checks for a tie instead of moving.
     */
    int noOfAutoPlay =0;
    int emptyCellId;
    /**
     * Cell from 1 to 9 chosen for the next O; playAgain sets it back to 0.
     */
    int AutoCellId;
    Button playAgain;
    /**
     * Session totals shown in the three TextViews. playAgain leaves them alone, but as plain
     * fields they start again at 0 whenever the activity is created anew.
     */
    int win =0, lost=0,tied=0;
    TextView yourWonNumber, yourLostNumber, yourTiedNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android accepts window feature requests only before content is added, so this has to
        // come before setContentView; with the fullscreen flag it hides both title and status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_medium_level);

        // Every findViewById below depends on setContentView having run first; without a content
        // view the lookups return null.
        showMenuBtn = findViewById(R.id.showMenuBtn);
        // Created with the activity as its context and kept for all three result dialogs.
        dialog = new Dialog(this);
        imageViewCloseDialog = findViewById(R.id.imageViewCloseDialog);
        dialogButtonPlayAgain = findViewById(R.id.dialogButtonPlayAgain);
        playAgain = findViewById(R.id.playAgainButton);
        yourWonNumber = findViewById(R.id.youWonNumber);
        yourLostNumber = findViewById(R.id.youLoseNumber);
        yourTiedNumber = findViewById(R.id.youTieNumber);

        // Built once and anchored to showMenuBtn, whose click handler further down only shows it;
        // the listener branches on the clicked item's id.
        final PopupMenu popupMenu = new PopupMenu(MediumLevel.this,showMenuBtn);
        popupMenu.getMenuInflater().inflate(R.menu.menu_popup,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Update and rate-us open the same store listing for this package. The market
                // scheme is tried first; if no activity handles it, the store's web page is opened
                // through ACTION_VIEW instead.
                if (item.getItemId() == R.id.menu_update){
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
                // Sends a plain-text share through the system chooser, with the store page as body
                // and a fixed subject. If no activity can take the intent, a short toast is shown
                // instead.
                if (item.getItemId() == R.id.menu_share){
                    try {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");

                        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        String shareSub = "Tic Tac Toe Crossing Board Game মিলন মেলানো খেলা ";
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(shareIntent, " share with "));

                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(),"Not found",Toast.LENGTH_SHORT).show();
                    }
                }
                if (item.getItemId() == R.id.menu_rate_us){
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
                if (item.getItemId() == R.id.menu_more_apps){
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                    }
                }
                // Returning false tells the popup the click was not consumed.
                return false;
            }
        });
        showMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });
    }

    /**
     * Goes to MainActivity in place of the default back handling. Because super is not called,
     * this activity is not finished and stays under the new one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 1 while waiting for the user's X and 2 from the moment the X is placed until autoPlay places
     * the O. It stays 2 after a winning X or after the fifth move, so taps are ignored until
     * playAgain sets it back to 1.
     */
    int activePlayer =1;
    /**
     * Cell numbers held by X and by O, in move order. Every cell taken by either side has its view
     * disabled, so later taps on that cell no longer reach dropIn.
     */
    ArrayList<Integer> player1 = new ArrayList<Integer>();
    ArrayList<Integer> player2 = new ArrayList<Integer>();
    /**
     * -1 while no line is complete, otherwise 1 for X or 2 for O; only checkWinner sets it and
     * only playAgain clears it.
     */
    int winner =-1;
    int cellId;
    /**
     * False only while playGame is inside its autoPlay call, true otherwise, so playGame cannot
     * place a second X during the device's turn.
     */
    boolean isPlayer1Played =true;
    boolean isPlayer2Played =false;
    /**
     * Tap handler for the nine board views. It maps the view's id to its cell number and keeps the
     * view in imgSelected, which is the view playGame draws on. checkWinner treats 1-2-3, 4-5-6
     * and 7-8-9 as rows and 1-4-7, 2-5-8 and 3-6-9 as columns.
     */
    public void dropIn(View view) {
        imgSelected = (ImageView) view;
        // Stays 0 only if the tapped view is none of the nine cells.
        cellId = 0;

        switch (imgSelected.getId()) {
            case R.id.imageView1:
                cellId = 1;
                break;
            case R.id.imageView2:
                cellId = 2;
                break;
            case R.id.imageView3:
                cellId = 3;
                break;
            case R.id.imageView4:
                cellId = 4;
                break;
            case R.id.imageView5:
                cellId = 5;
                break;
            case R.id.imageView6:
                cellId = 6;
                break;
            case R.id.imageView7:
                cellId = 7;
                break;
            case R.id.imageView8:
                cellId = 8;
                break;
            case R.id.imageView9:
                cellId = 9;
                break;
        }
        playGame(cellId,imgSelected);
    }

    /**
     * Runs one full exchange: the user's X, a win check, then the device's O through autoPlay. It
     * acts only when isPlayer1Played is true, activePlayer is 1 and isGameActive is true;
     * otherwise the tap does nothing.
     */
    public void playGame(int cellId, ImageView view){
        if (isPlayer1Played){
            if (activePlayer ==1){
                if (isGameActive ==true) {
                    imgSelected.setImageResource(R.drawable.x);
                    player1.add(cellId);
                    // Set to 2 before checkWinner and autoPlay, because autoPlay places its O only
                    // while activePlayer is 2.
                    activePlayer = 2;
                    // Disabling the view stops further taps on this cell from reaching dropIn.
                    imgSelected.setEnabled(false);
                    // Checked right after the X so a win on this move is reported before the
                    // device answers. If the X ends the round, autoPlay below still runs but
                    // places nothing, because isGameActive is now false.
                    checkWinner();
                    isPlayer1Played = false;
                    isPlayer2Played = true;
                    // autoPlay both counts this move and answers it, so it runs once for every X,
                    // winning ones included. That keeps noOfAutoPlay equal to the number of X
                    // moves, which the tie check relies on.
                    autoPlay();
                    // Both flags go back to their waiting state once the device's turn is over.
                    isPlayer1Played = true;
                    isPlayer2Played = false;
                }
            }
        }
    }
    /**
     * Tests both lists against all eight lines, X first; because of the else-if, winner becomes 1
     * whenever X has a line, whatever O holds. On a result it plays a sound, opens the matching
     * dialog, raises and shows the right counter, ends the round and shows the play-again button.
     * With no line complete nothing changes.
     */
    public void checkWinner(){

        // Each clause is one line: the three rows, the three columns, then the diagonals 1-5-9 and
        // 3-5-7. Since && binds tighter than ||, each triple is tested as a unit.
        if (player1.contains(1) && player1.contains(2) && player1.contains(3) ||
                player1.contains(4) && player1.contains(5) && player1.contains(6) ||
                player1.contains(7) && player1.contains(8) && player1.contains(9) ||
                player1.contains(1) && player1.contains(4) && player1.contains(7) ||
                player1.contains(2) && player1.contains(5) && player1.contains(8) ||
                player1.contains(3) && player1.contains(6) && player1.contains(9) ||
                player1.contains(1) && player1.contains(5) && player1.contains(9) ||
                player1.contains(3) && player1.contains(5) && player1.contains(7))
        {
            winner = 1;
        }
        else if (player2.contains(1) && player2.contains(2) && player2.contains(3) ||
                player2.contains(4) && player2.contains(5) && player2.contains(6) ||
                player2.contains(7) && player2.contains(8) && player2.contains(9) ||
                player2.contains(1) && player2.contains(4) && player2.contains(7) ||
                player2.contains(2) && player2.contains(5) && player2.contains(8) ||
                player2.contains(3) && player2.contains(6) && player2.contains(9) ||
                player2.contains(1) && player2.contains(5) && player2.contains(9) ||
                player2.contains(3) && player2.contains(5) && player2.contains(7))
        {
            winner = 2;
        }
        // winner keeps its value between calls, but once it is set no further move reaches this
        // method, because isGameActive stays false until playAgain.
        if(winner !=-1){
            if(winner == 1){
                Toast.makeText(this,"You have won!",Toast.LENGTH_SHORT).show();
                // A new MediaPlayer for each result; the completion listener releases it when the
                // clip ends, so finished players are not left holding resources across rounds.
                MediaPlayer mPlayer = MediaPlayer.create(this,R.raw.winning_sound);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();
                openWinDialog();
                win++;
                yourWonNumber.setText(String.valueOf(win));
                isGameActive = false;
                // The on-screen play-again button is shown again and given a listener on each
                // result. Setting a listener replaces the previous one, so one tap still makes one
                // playAgain call.
                playAgain.setVisibility(View.VISIBLE);
                playAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAgain();
                    }
                });
            }

            // The user's loss plays the same match_draw clip that autoPlay uses for a tie.
            if(winner == 2 ){
                Toast.makeText(this,"You have Lost!",Toast.LENGTH_SHORT).show();
                MediaPlayer mPlayer = MediaPlayer.create(this,R.raw.match_draw);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();
                openLoseDialog();
                lost++;
                yourLostNumber.setText(String.valueOf(lost));
                isGameActive = false;
                playAgain.setVisibility(View.VISIBLE);
                playAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAgain();
                    }
                });
            }
        }
    }

    /**
     * Loads the win layout into the shared dialog and shows it over a transparent window
     * background, so only the layout's own shapes are visible. The close and play-again listeners
     * are attached only to the views found in onCreate when those exist.
     * imageViewCloseWinLoseDialog and dialogButtonPlayAgain below offer the same two actions as
     * View handlers.
     */
    private void openWinDialog() {
        dialog.setContentView(R.layout.win_layout_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        if (imageViewCloseDialog != null){
            imageViewCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (dialogButtonPlayAgain != null){
            dialogButtonPlayAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAgain();
                }
            });
        }
    }
    /**
     * Same steps as openWinDialog, with the lose layout.
     */
    private void openLoseDialog() {
        dialog.setContentView(R.layout.lose_layout_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        if (imageViewCloseDialog != null){
            imageViewCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (dialogButtonPlayAgain != null){
            dialogButtonPlayAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAgain();
                }
            });
        }
    }

    /**
     * Same steps as openWinDialog, with the tie layout; autoPlay opens it when the fifth move ends
     * without a line.
     */
    private void openTieDialog() {
        dialog.setContentView(R.layout.tie_layout_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        if (imageViewCloseDialog != null){
            imageViewCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (dialogButtonPlayAgain != null){
            dialogButtonPlayAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAgain();
                }
            });
        }
    }

    /**
     * Only closes the dialog; the board stays as it ended until play again is pressed.
     */
    public void imageViewCloseWinLoseDialog(View view) {
        dialog.dismiss();

    }

    /**
     * Closes the dialog, then resets the board, lists and round state through playAgain; the
     * counters are kept.
     */
    public void dialogButtonPlayAgain(View view) {
        dialog.dismiss();
        playAgain();
    }

    /**
     * Chooses and places the device's O after each X. It lists the free cells and counts the call;
     * on the fifth call it only handles a possible tie. Otherwise it scans cells 1 to 9 for the
     * first free one where X holds the other two cells of a line. If it finds one, it takes a cell
     * that completes an O line if there is one, and otherwise blocks that cell. With no threat it
     * still takes an O win first and only then a random free cell. The O is placed only while
     * activePlayer is 2 and the round is active.
     */
    public void autoPlay(){
        // A fresh list on every call; a cell counts as free when neither player list holds it.
        emptyCells = new ArrayList<>();
        for(emptyCellId=1;emptyCellId<10;emptyCellId++){
            if (!(player1.contains(emptyCellId)) &&  !(player2.contains(emptyCellId))) {
                emptyCells.add(emptyCellId);
            }
        }
        ImageView img = null;

        // Counted before the check, so the first call sees 1. With no earlier win, the fifth call
        // comes right after the fifth X, when 5 X and 4 O fill all nine cells.
        noOfAutoPlay++;
        if (noOfAutoPlay ==5) {
            // checkWinner has already run for the fifth X, so a win on that last move leaves
            // winner at 1 and no tie is counted.
            if (winner ==-1) {
                Toast.makeText(this, "Match is tied", Toast.LENGTH_SHORT).show();
                MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.match_draw);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();
                openTieDialog();
                tied++;
                yourTiedNumber.setText(String.valueOf(tied));
            }
            // Shown whether the round ended tied or with a win on the fifth X; activePlayer is
            // left at 2, so the full board takes no taps until playAgain.
            playAgain.setVisibility(View.VISIBLE);
            playAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playAgain();
                }
            });
        }
        else {
            Random rand = new Random();
            // Drawn before the rule checks but used only by the final fallback. nextInt(size) gives
            // 0 to size-1. The list is never empty here. After k player moves (k at most 4) the
            // board holds k X and k-1 O, so at least 2 cells are free. For example, k = 3 gives 5
            // filled and 4 free, so the index is 0 to 3.
            int NewIndex = rand.nextInt(emptyCells.size());

            // When the player threatens a line through a free cell, take a winning cell
            // if one exists, otherwise block that free cell.
            if (!(player1.contains(1) ||  player2.contains(1)) &&
                    (player1.contains(2) && player1.contains(3) ||
                    player1.contains(4) && player1.contains(7) ||
                    player1.contains(5) && player1.contains(9))) {
                // Inside each block branch the O-win checks come first, in the cell order 3, 2, 1,
                // 6, 5, 4, 9, 8, 7. Each one tests that O holds two cells of a line and that X is
                // not on the third; the third cannot be O's either, or O would already have a full
                // line and the round would be over. Example: X on 1, 2, 9 and O on 4, 5. Cells 1
                // and 2 are taken, so the scan stops at 3 for the 1-2 threat. No O pair serves 3,
                // 2 or 1, but 4-5 serves 6 and X is not on 6, so O takes 6 and wins instead of
                // blocking.
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // No O win is open, so O blocks at cell 1, which is free and completes an X
                    // line.
                    AutoCellId = 1;
                }
            } else if (!(player1.contains(2) ||  player2.contains(2)) &&
                    (player1.contains(1) && player1.contains(3) ||
                    player1.contains(5) && player1.contains(8))) {
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // No O win is open, so O blocks at cell 2.
                    AutoCellId = 2;
                }
            } else if (!(player1.contains(3) ||  player2.contains(3)) &&
                    (player1.contains(1) && player1.contains(2) ||
                    player1.contains(6) && player1.contains(9) ||
                    player1.contains(5) && player1.contains(7))) {
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // Blocks at cell 3. Threats are taken in cell order, so when there are two or
                    // more only the lowest free threat cell is covered. For example, X on 1, 2, 5
                    // threatens 3, 8 and 9, and this cell-3 branch is chosen over the others.
                    AutoCellId = 3;
                }
            } else if (!(player1.contains(4) ||  player2.contains(4)) &&
                    (player1.contains(1) && player1.contains(7) ||
                    player1.contains(5) && player1.contains(6))) {
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // No O win is open, so O blocks at cell 4.
                    AutoCellId = 4;
                }
            } else if (!(player1.contains(5) ||  player2.contains(5)) &&
                    (player1.contains(1) && player1.contains(9) ||
                    player1.contains(3) && player1.contains(7) ||
                    player1.contains(2) && player1.contains(8) ||
                    player1.contains(4) && player1.contains(6))) {
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // No O win is open, so O blocks at the centre, cell 5.
                    AutoCellId = 5;
                }
            } else if (!(player1.contains(6) ||  player2.contains(6)) &&
                    (player1.contains(3) && player1.contains(9) ||
                    player1.contains(4) && player1.contains(5))) {
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // No O win is open, so O blocks at cell 6.
                    AutoCellId = 6;
                }
            } else if (!(player1.contains(7) ||  player2.contains(7)) &&
                    (player1.contains(1) && player1.contains(4) ||
                    player1.contains(8) && player1.contains(9) ||
                    player1.contains(3) && player1.contains(5))) {
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // Blocks at cell 7; the O-win check for 7 just above leads to the same cell.
                    AutoCellId = 7;
                }
            } else if (!(player1.contains(8) ||  player2.contains(8)) &&
                    (player1.contains(7) && player1.contains(9) ||
                    player1.contains(2) && player1.contains(5))) {
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // No O win is open, so O blocks at cell 8.
                    AutoCellId = 8;
                }
            } else if (!(player1.contains(9) ||  player2.contains(9)) &&
                    (player1.contains(3) && player1.contains(6) ||
                    player1.contains(7) && player1.contains(8) ||
                    player1.contains(1) && player1.contains(5))) {
                if (((player2.contains(1) && player2.contains(2)) ||
                        (player2.contains(6) && player2.contains(9)) ||
                        (player2.contains(5) && player2.contains(7))) &&
                        !(player1.contains(3))) {
                    AutoCellId = 3;
                } else if (((player2.contains(1) && player2.contains(3)) ||
                        (player2.contains(5) && player2.contains(8))) &&
                        !(player1.contains(2))) {
                    AutoCellId = 2;
                } else if (((player2.contains(2) && player2.contains(3)) ||
                        (player2.contains(4) && player2.contains(7)) ||
                        (player2.contains(5) && player2.contains(9))) &&
                        !(player1.contains(1))) {
                    AutoCellId = 1;
                } else if (((player2.contains(4) && player2.contains(5)) ||
                        (player2.contains(3) && player2.contains(9))) &&
                        !(player1.contains(6))) {
                    AutoCellId = 6;
                } else if (((player2.contains(4) && player2.contains(6)) ||
                        (player2.contains(2) && player2.contains(8)) ||
                        (player2.contains(1) && player2.contains(9)) ||
                        (player2.contains(3) && player2.contains(7))) &&
                        !(player1.contains(5))) {
                    AutoCellId = 5;
                } else if (((player2.contains(5) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(7))) &&
                        !(player1.contains(4))) {
                    AutoCellId = 4;
                } else if (((player2.contains(7) && player2.contains(8)) ||
                        (player2.contains(3) && player2.contains(6)) ||
                        (player2.contains(1) && player2.contains(5))) &&
                        !(player1.contains(9))) {
                    AutoCellId = 9;
                } else if (((player2.contains(7) && player2.contains(9)) ||
                        (player2.contains(2) && player2.contains(5))) &&
                        !(player1.contains(8))) {
                    AutoCellId = 8;
                } else if (((player2.contains(8) && player2.contains(9)) ||
                        (player2.contains(1) && player2.contains(4)) ||
                        (player2.contains(3) && player2.contains(5))) &&
                        !(player1.contains(7))) {
                    AutoCellId = 7;
                } else {
                    // No O win is open, so O blocks at cell 9.
                    AutoCellId = 9;
                }
            // No threat from the player: take a winning cell if one exists, otherwise a random empty cell.
            } else if (((player2.contains(1) && player2.contains(2)) ||
                    (player2.contains(6) && player2.contains(9)) ||
                    (player2.contains(5) && player2.contains(7))) &&
                    !(player1.contains(3))) {
                // Same O-win checks in the same cell order as inside the block branches, now
                // reached only when no free cell completes an X pair.
                AutoCellId = 3;
            } else if (((player2.contains(1) && player2.contains(3)) ||
                    (player2.contains(5) && player2.contains(8))) &&
                    !(player1.contains(2))) {
                AutoCellId = 2;
            } else if (((player2.contains(2) && player2.contains(3)) ||
                    (player2.contains(4) && player2.contains(7)) ||
                    (player2.contains(5) && player2.contains(9))) &&
                    !(player1.contains(1))) {
                AutoCellId = 1;
            } else if (((player2.contains(4) && player2.contains(5)) ||
                    (player2.contains(3) && player2.contains(9))) &&
                    !(player1.contains(6))) {
                AutoCellId = 6;
            } else if (((player2.contains(4) && player2.contains(6)) ||
                    (player2.contains(2) && player2.contains(8)) ||
                    (player2.contains(1) && player2.contains(9)) ||
                    (player2.contains(3) && player2.contains(7))) &&
                    !(player1.contains(5))) {
                AutoCellId = 5;
            } else if (((player2.contains(5) && player2.contains(6)) ||
                    (player2.contains(1) && player2.contains(7))) &&
                    !(player1.contains(4))) {
                AutoCellId = 4;
            } else if (((player2.contains(7) && player2.contains(8)) ||
                    (player2.contains(3) && player2.contains(6)) ||
                    (player2.contains(1) && player2.contains(5))) &&
                    !(player1.contains(9))) {
                AutoCellId = 9;
            } else if (((player2.contains(7) && player2.contains(9)) ||
                    (player2.contains(2) && player2.contains(5))) &&
                    !(player1.contains(8))) {
                AutoCellId = 8;
            } else if (((player2.contains(8) && player2.contains(9)) ||
                    (player2.contains(1) && player2.contains(4)) ||
                    (player2.contains(3) && player2.contains(5))) &&
                    !(player1.contains(7))) {
                AutoCellId = 7;
            } else {
                // Reached only when no rule matched: a uniform pick from the free cells, using the
                // index drawn before the rule checks.
                AutoCellId = emptyCells.get(NewIndex);
            }

            // Every path above leaves AutoCellId between 1 and 9, so one case always sets img.
            switch (AutoCellId){
                case 1:
                    img = findViewById(R.id.imageView1);
                    break;

                case 2:
                    img = findViewById(R.id.imageView2);
                    break;

                case 3:
                    img = findViewById(R.id.imageView3);
                    break;

                case 4:
                    img = findViewById(R.id.imageView4);
                    break;

                case 5:
                    img = findViewById(R.id.imageView5);
                    break;

                case 6:
                    img = findViewById(R.id.imageView6);
                    break;

                case 7:
                    img = findViewById(R.id.imageView7);
                    break;

                case 8:
                    img = findViewById(R.id.imageView8);
                    break;

                case 9:
                    img = findViewById(R.id.imageView9);
                    break;
            }

            // activePlayer is 2 here because playGame set it before calling. After a winning X,
            // isGameActive is false, so no O is placed and activePlayer stays 2.
            if (activePlayer ==2) {
                if (isGameActive ==true) {

                    img.setImageResource(R.drawable.o);
                    // Recorded before checkWinner so a line completed by this O is found;
                    // activePlayer goes back to 1 for the user's next tap.
                    player2.add(AutoCellId);
                    activePlayer = 1;
                    img.setEnabled(false);
                    checkWinner();
                }
            }
        }
    }




    /**
     * Starts a fresh round without touching the win, loss and tie counts. It hides the button,
     * empties both move lists and the free-cell list, clears and re-enables every board view, and
     * resets the turn, round and move state. Every child of gridLayout must be an ImageView for
     * the cast below. emptyCells must already exist, which is the case once autoPlay has run in
     * this process.
     */
    public void playAgain(){
        playAgain.setVisibility(View.INVISIBLE);
        player1.clear();
        player2.clear();
        emptyCells.clear();

        GridLayout gridLayout = findViewById(R.id.gridLayout);

        for (int i=0; i<gridLayout.getChildCount(); i++){
            ImageView imageView = (ImageView) gridLayout.getChildAt(i);
            // Removing the X or O image and enabling the view lets dropIn receive taps on that
            // cell again.
            imageView.setImageDrawable(null);
            imageView.setEnabled(true);
        }
        activePlayer =1;
        isGameActive =true;
        // Back to 0 so the tie check fires again on the fifth X of the new round.
        noOfAutoPlay =0;
        // Back to -1 so checkWinner starts the new round with no result.
        winner =-1;
        cellId =0;
        AutoCellId=0;
    }
}
