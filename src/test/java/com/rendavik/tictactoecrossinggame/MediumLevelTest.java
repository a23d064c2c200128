/*
 * Drives the medium level under Robolectric by tapping its nine cell views and reading which
 * drawable each one shows. It checks the computer's replies, the win, loss and tie endings with
 * their toasts, counters and coloured dialog, the play-again paths, the popup menu's intents and
 * the way home. O's reply is random when nothing threatens, so play() rebuilds games until the
 * random replies follow a scripted path. tap() finds O's reply by comparing the O cells before and
 * after a click. Dialogs, toasts, popups and started intents are read back through Robolectric
 * shadows.
 */
package com.rendavik.tictactoecrossinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediumLevelTest {

    /**
     * Board position n sits at index n - 1. The tests treat 1-2-3 as the top row and 1-4-7 as the
     * left column: with X on 1 and 3, O takes 2.
     */
    private static final int[] CELLS = {R.id.imageView1, R.id.imageView2, R.id.imageView3,
            R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8,
            R.id.imageView9};
    /**
     * Web store page expected as the shared text, and as the fallback when no app handles the
     * market link.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.rendavik.tictactoecrossinggame";

    @Before
    public void giveTheSoundsMediaInfo() {
        // Gives every data source an empty MediaInfo, so the shadow media player has info for the
        // game's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    private static MediumLevel newGame() {
        // setup() runs create, start and resume, so the views exist and take clicks.
        return Robolectric.buildActivity(MediumLevel.class).setup().get();
    }

    /** The cells, 1 to 9, that show the given mark. */
    private static List<Integer> marked(MediumLevel game, int mark) {
        List<Integer> cells = new ArrayList<>();
        for (int cell = 1; cell <= 9; cell++) {
            Drawable drawable = ((ImageView) game.findViewById(CELLS[cell - 1])).getDrawable();
            // An empty cell has no drawable; otherwise the resource the drawable came from tells X
            // from O.
            if (drawable != null && shadowOf(drawable).getCreatedFromResId() == mark) {
                cells.add(cell);
            }
        }
        return cells;
    }

    /** Taps a cell and returns the cell where O answered, or 0 when O placed nothing. */
    private static int tap(MediumLevel game, int cell) {
        List<Integer> before = marked(game, R.drawable.o);
        game.findViewById(CELLS[cell - 1]).performClick();
        List<Integer> after = marked(game, R.drawable.o);
        // Removing the earlier O cells leaves only the new one: before [9], after [2, 9] gives 2.
        after.removeAll(before);
        return after.isEmpty() ? 0 : after.get(0);
    }

    /**
     * A new game in which X's taps drew the O replies given as negative numbers. O's reply is
     * random when nothing threatens, so games start again until one takes this path.
     */
    private static MediumLevel play(int... moves) {
        // Bounded so a path O can never take fails instead of looping forever.
        for (int attempt = 0; attempt < 2000; attempt++) {
            MediumLevel game = newGame();
            int move = 0;
            // Moves come in pairs of an X cell and a negated O cell; an odd count would index past
            // the end. For play(1, -9): tap 1, and if O answers 9, move reaches 2, equal to the
            // length, and that game is returned.
            while (move < moves.length && tap(game, moves[move]) == -moves[move + 1]) {
                move += 2;
            }
            if (move == moves.length) {
                return game;
            }
        }
        throw new AssertionError("O never took the path " + Arrays.toString(moves));
    }

    private static String text(MediumLevel game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * The round ended with the given toast, its count reads 1, and the result dialog shows, told
     * apart by its background colour.
     */
    private static void assertResult(MediumLevel game, String toast, int count, int colour) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(game, count));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The content view's first child is the inflated dialog layout, whose background colour
        // tells the result apart.
        View layout = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(dialog.getContext().getColor(colour),
                ((ColorDrawable) layout.getBackground()).getColor());
    }

    @Test
    public void tapShowsXAndTheComputerAnswersWithOneO() {
        MediumLevel game = newGame();
        int o = tap(game, 5);
        assertEquals(List.of(5), marked(game, R.drawable.x));
        assertEquals(List.of(o), marked(game, R.drawable.o));
        for (int cell = 1; cell <= 9; cell++) {
            assertEquals(cell != 5 && cell != o, game.findViewById(CELLS[cell - 1]).isEnabled());
        }
    }

    @Test
    public void xWinsWhenTheComputerBlocksOnlyTheLowerOfTwoThreats() {
        // X 1, O 9; X 3 threatens 2 and O blocks 2. X 7 then threatens both 4 (1-4-7) and 5
        // (3-5-7); O blocks 4, so X 5 completes 3-5-7.
        MediumLevel game = play(1, -9);
        assertEquals(2, tap(game, 3));
        assertEquals(4, tap(game, 7));
        assertEquals(0, tap(game, 5));

        assertResult(game, "You have won!", R.id.youWonNumber, R.color.win_dialog);
        assertEquals(View.VISIBLE, game.findViewById(R.id.playAgainButton).getVisibility());
        // The round is over: another tap changes nothing.
        assertEquals(0, tap(game, 6));
        assertEquals(List.of(1, 3, 5, 7), marked(game, R.drawable.x));
    }

    @Test
    public void computerCompletesItsOwnLineBeforeBlockingAndXLoses() {
        // X 1, O 9; X 2 threatens 3, so O takes 3 and now holds 3 and 9.
        MediumLevel game = play(1, -9);
        assertEquals(3, tap(game, 2));
        // X now threatens 7, but O completes 3-6-9.
        assertEquals(6, tap(game, 4));

        assertResult(game, "You have Lost!", R.id.youLoseNumber, R.color.lose_dialog);
    }

    @Test
    public void fifthMoveWithoutALineIsATie() {
        // X ends on 1, 3, 6, 7, 8 and O on 2, 4, 5, 9; no line of three is all X.
        MediumLevel game = play(1, -9, 3, -2, 7, -4, 6, -5);
        assertEquals(0, tap(game, 8));

        assertResult(game, "Match is tied", R.id.youTieNumber, R.color.tie_dialog);
    }

    @Test
    public void fifthMoveThatCompletesALineIsAWinAndNotATie() {
        // X 6 completes 3-6-9 as the fifth X mark. The tie count stays 0, so the win is checked
        // before the tie.
        MediumLevel game = play(9, -1, 7, -8, 2, -4, 3, -5);
        tap(game, 6);

        assertResult(game, "You have won!", R.id.youWonNumber, R.color.win_dialog);
        assertEquals("0", text(game, R.id.youTieNumber));
    }

    @Test
    public void playAgainClearsTheBoardKeepsTheCountsAndPlaysOn() {
        // The same path as the loss test, where O completes 3-6-9, so the lose count reads 1.
        MediumLevel game = play(1, -9, 2, -3, 4, -6);
        View playAgain = game.findViewById(R.id.playAgainButton);
        playAgain.performClick();

        for (int id : CELLS) {
            assertNull(((ImageView) game.findViewById(id)).getDrawable());
            assertTrue(game.findViewById(id).isEnabled());
        }
        assertEquals(View.INVISIBLE, playAgain.getVisibility());
        assertEquals("1", text(game, R.id.youLoseNumber));

        // Taps each enabled cell in order until Play Again shows again, ending a second round.
        // Each round adds one to a single counter, so the three counts sum to 2.
        for (int cell = 1; playAgain.getVisibility() != View.VISIBLE; cell++) {
            if (game.findViewById(CELLS[cell - 1]).isEnabled()) {
                tap(game, cell);
            }
        }
        assertEquals(2, Integer.parseInt(text(game, R.id.youWonNumber))
                + Integer.parseInt(text(game, R.id.youLoseNumber))
                + Integer.parseInt(text(game, R.id.youTieNumber)));
    }

    @Test
    public void dialogCloseImageLeavesTheBoardAsItIs() {
        // Ends in a loss; closing the dialog must keep the finished board and its Play Again
        // button.
        MediumLevel game = play(1, -9, 2, -3, 4, -6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imageViewCloseDialog).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(List.of(1, 2, 4), marked(game, R.drawable.x));
        assertEquals(View.VISIBLE, game.findViewById(R.id.playAgainButton).getVisibility());
    }

    @Test
    public void dialogPlayAgainStartsANewRound() {
        MediumLevel game = play(1, -9, 2, -3, 4, -6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogButtonPlayAgain).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(List.of(), marked(game, R.drawable.x));
        assertEquals(List.of(), marked(game, R.drawable.o));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.playAgainButton).getVisibility());
        // A non-zero reply shows O answers again, so the new round is live.
        assertTrue(tap(game, 5) != 0);
    }

    private static PopupMenu openMenu(MediumLevel game) {
        game.findViewById(R.id.showMenuBtn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        return popup;
    }

    /** Chooses a menu item through the popup's own listener; returns the activity it started. */
    private static Intent choose(MediumLevel game, PopupMenu popup, int item) {
        // Calls the listener directly instead of clicking menu views, so the same popup can be
        // reused for each item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void menuItemsOpenTheStoreShareAndTheDeveloperPage() {
        MediumLevel game = newGame();
        PopupMenu popup = openMenu(game);
        Menu menu = popup.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(List.of("Update", "Share", "Rate us", "More apps"), titles);

        // Update and Rate us both open the market link.
        for (int item : new int[] {R.id.menu_update, R.id.menu_rate_us}) {
            Intent store = choose(game, popup, item);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.rendavik.tictactoecrossinggame", store.getDataString());
        }

        Intent chooser = choose(game, popup, R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The two-argument form needs API 33 or later.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Tic Tac Toe"));
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        Intent developer = choose(game, popup, R.id.menu_more_apps);
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", developer.getDataString());
    }

    @Test
    public void menuFallsBackWhenNoAppHandlesTheIntent() {
        MediumLevel game = newGame();
        // With checks on, only intents that resolve can start. Only the web store view gets a
        // ResolveInfo, so the market items fall back to it. Share starts nothing and shows a
        // toast.
        shadowOf(game.getApplication()).checkActivities(true);
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), new ResolveInfo());
        PopupMenu popup = openMenu(game);

        for (int item : new int[] {R.id.menu_update, R.id.menu_rate_us}) {
            assertEquals(STORE_PAGE, choose(game, popup, item).getDataString());
        }
        assertNull(choose(game, popup, R.id.menu_share));
        assertEquals("Not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonAndBackKeyStartTheHomeScreen() {
        MediumLevel game = newGame();
        game.findViewById(R.id.homeButton).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Back also starts the home screen, and the level is not finishing afterwards.
        game.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(game.isFinishing());
    }
}
