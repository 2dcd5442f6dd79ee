package ir.galmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import ir.galmenex.app.fragment.AboutFragment;
import ir.galmenex.app.fragment.ListFragment;
import ir.galmenex.app.fragment.RegisterFragment;
import ir.galmenex.app.fragment.StartFragment;
import ir.galmenex.app.fragment.WaitingFragment;
import ir.galmenex.app.other.Data;

public class ScreensTest extends AppTest {

    @Test
    public void profileIsSavedAndLastsToTheNextStart() {
        start();
        assertTrue(screen() instanceof RegisterFragment);
        assertEquals(View.GONE, view(R.id.imgBack).getVisibility());
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        type(R.id.edtName, "Ali");
        type(R.id.edtMobile, "09120000000");
        type(R.id.edtAddress, "Main St 1");
        click(R.id.btnSave);
        assertEquals(string(R.string.fill_all_fields), toast());
        assertTrue(screen() instanceof RegisterFragment);

        type(R.id.edtCode, "42");
        click(R.id.btnSave);
        idleFor(600);
        assertTrue(screen() instanceof StartFragment);

        start();
        assertTrue(screen() instanceof StartFragment);
        assertEquals("42", this.<EditText>view(R.id.edtCode).getText().toString());

        click(R.id.constraintProfile);
        assertTrue(screen() instanceof RegisterFragment);
        assertEquals("Main St 1", this.<EditText>view(R.id.edtAddress).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.imgBack).getVisibility());
        click(R.id.btnSave);
        main.onBackPressed();
        idle();
        idleFor(600);
        assertTrue(screen() instanceof StartFragment);
    }

    @Test
    public void lastRequestResumesItsWaitThenNotifiesAndOpensTheList() {
        Data data = savedProfile();
        start();
        click(R.id.last);
        assertEquals(string(R.string.not_request), toast());

        data.setLastCode("42");
        data.setPassword("pw");
        data.setTimeSend(Long.toString(System.currentTimeMillis() / 1000 - 120));
        click(R.id.last);
        assertTrue(screen() instanceof WaitingFragment);
        idleFor(1000);
        assertEquals("02", this.<TextView>view(R.id.txtMinute).getText().toString());
        assertTrue(this.<TextView>view(R.id.txtSecond).getText().toString().startsWith("5"));

        main.onBackPressed();
        idle();
        assertTrue(screen() instanceof StartFragment);

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        idleFor(3 * 60 * 1000);
        assertTrue(screen() instanceof ListFragment);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        data.setTimeSend(Long.toString(System.currentTimeMillis() / 1000 - 6 * 60));
        open(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(screen() instanceof ListFragment);
        click(R.id.imgBack);
        click(R.id.last);
        assertTrue(screen() instanceof ListFragment);
    }

    @Test
    public void menuAndBackKey() {
        savedProfile();
        start();
        click(R.id.imgMenu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.about));
        idle();
        assertTrue(screen() instanceof AboutFragment);
        main.onBackPressed();
        idle();
        assertTrue(screen() instanceof StartFragment);

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.exit_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(main).isTaskMovedToBack());

        start();
        click(R.id.imgMenu);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.exit));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
