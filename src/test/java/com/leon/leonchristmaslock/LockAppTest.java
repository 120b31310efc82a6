/*
 * Robolectric tests that drive the app through its screens, dialogs, service and lock overlay,
 * checking settings, feedback and unlock paths end to end. The helpers build activities from the
 * intents the app itself starts, so each test follows the app's own navigation. Robolectric gives
 * each test a fresh application, and LockSettings rebuilds for it, so each test seeds the
 * preferences it needs before launching.
 */
package com.leon.leonchristmaslock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.text.format.DateFormat;
import android.view.*;
import android.widget.*;

import com.freeapp.lockscreenbase.*;
import com.freeapp.lockscreenbase.view.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockAppTest {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same object the app code receives, since getInstance is keyed on the application
	 * context.
	 */
	final LockSettings settings = LockSettings.getInstance(app);
	/**
	 * Created on the first deliver and reused, so later intents reach the same service instance.
	 */
	ServiceController<LockService> service;

	Activity build(Intent intent) {
		// The activity class is whatever the package manager resolves the intent to, loaded by
		// name, so any screen the app starts can be built.
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// setup runs create, start and resume, so the screen is ready for clicks.
		return Robolectric.buildActivity(ReflectionHelpers.loadClass(getClass().getClassLoader(), name)
				.asSubclass(Activity.class), intent).setup().get();
	}

	Activity launch() {
		return build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	Activity next() {
		// Builds the activity for the next intent the app has started.
		return build(shadowOf(app).getNextStartedActivity());
	}

	Activity choose(Activity from, int id) {
		click(from, id);
		return next();
	}

	SecurityActivity security() {
		// The security screen is reached by clicking its row on the launch screen.
		return (SecurityActivity) choose(launch(), R.id.item_security_type);
	}

	void deliver() {
		Intent intent = shadowOf(app).getNextStartedService();
		// Fails the test if the started service intent does not resolve to LockService.
		assertEquals(LockService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		if (service == null) {
			service = Robolectric.buildService(LockService.class, intent).create();
		}
		// Each delivered intent runs onStartCommand on the same service.
		service.withIntent(intent).startCommand(0, 1);
	}

	LockScreenView lockView() {
		// Searches the windows added through the window manager; null means no lock view is shown.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
			if (v instanceof LockScreenView) {
				return (LockScreenView) v;
			}
		}
		return null;
	}

	static void idle() {
		// Runs the queued main-looper tasks, so clicks and broadcasts take effect before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		// Appending an empty string turns the CharSequence into a String for the equality checks.
		return ((TextView) a.findViewById(id)).getText() + "";
	}

	static int color(View v) {
		// Expects a ColorDrawable background, which is what setBackgroundColor gives.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static View custom() {
		// The first child of the dialog's custom frame is the view that was passed to setView.
		return ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
	}

	static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void slide(View v, float fromY, float toY) {
		// x is fixed; only the Y difference matters to the lock view.
		touch(v, MotionEvent.ACTION_DOWN, 9, fromY);
		touch(v, MotionEvent.ACTION_UP, 9, toY);
	}

	static void draw(Object target, int... points) {
		View v = target instanceof Activity ? ((Activity) target).findViewById(R.id.pattern_view) : (View) target;
		for (int i = 0; i < points.length; i++) {
			// The coordinates mirror PatternView's dot centres; point 6 on a 300x300 view maps to
			// (250, 150).
			touch(v, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					((points[i] - 1) % 3 + 0.5f) * v.getWidth() / 3, ((points[i] - 1) / 3 + 0.5f) * v.getHeight() / 3);
		}
		// The lift happens at (0, 0), which lies in no hit box, so it adds no point. Point 1's
		// centre is 50 away, more than the radius of 37.5.
		touch(v, MotionEvent.ACTION_UP, 0, 0);
	}

	static void type(Activity a, String... texts) {
		for (String text : texts) {
			((EditText) a.findViewById(R.id.password_input)).setText(text);
			// Each text is typed and confirmed with OK, one step per text.
			click(a, R.id.btn_ok);
		}
	}

	// "100" when None is marked
	static String marks(SecurityActivity s) {
		// onResume is called directly so the marks reflect settings changed since the screen
		// opened.
		s.onResume();
		String marks = "";
		for (int id : new int[] { R.id.item_null_sel_tag, R.id.item_password_sel_tag, R.id.item_pattern_sel_tag }) {
			marks += s.findViewById(id).isShown() ? 1 : 0;
		}
		return marks;
	}

	long vibrated() {
		// Reads how long the vibrator last ran; 0 means it has not vibrated.
		return shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds();
	}

	// The settings screen

	@Test
	public void startsOnSettings() {
		// The values are seeded before launch, so the screen must read them when it is created.
		settings.setLockEnabled(true);
		settings.setUnlockText("Merry");
		settings.setTimeFormat(1);
		Activity a = launch();
		assertEquals("ON ON Merry 24-Hour", text(a, R.id.switch_lock_enable) + " " + text(a, R.id.switch_lock_sound)
				+ " " + text(a, R.id.curr_unlock_tips) + " " + text(a, R.id.curr_time_format));
		// The tag shows while the style list has not been used; the style-list test checks that it
		// is hidden afterwards.
		assertTrue(a.findViewById(R.id.lock_style_new_tag).isShown());
	}

	@Test
	public void soundClicksOnlyWhenTurnedOn() {
		// Sound starts on, so the first click turns it off without a tone and the second turns it
		// on with one beep.
		Activity a = launch();
		click(a, R.id.switch_lock_sound);
		click(a, R.id.switch_lock_sound);
		assertTrue(settings.isSoundEnabled());
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void vibratesOnlyWhenTurnedOn() {
		// Vibration starts on, so the first click turns it off without buzzing and the second
		// turns it on with a 30 ms buzz.
		Activity a = launch();
		click(a, R.id.switch_lock_vibrate);
		assertEquals(0, vibrated());
		click(a, R.id.switch_lock_vibrate);
		assertEquals(30, vibrated());
	}

	@Test
	public void unlockTextKeepsAtMost20Characters() {
		settings.setUnlockText("old");
		Activity a = launch();
		// 20 characters are accepted. A 21-character entry keeps the previous text. A blank entry
		// shows a failure toast and hides the tips row while its text stays.
		for (String text : new String[] { "12345678901234567890", "123456789012345678901", " " }) {
			click(a, R.id.item_unlock_text);
			// The dialog opens prefilled with the stored text.
			assertEquals(settings.getUnlockText(), ((EditText) custom()).getText() + "");
			((EditText) custom()).setText(text);
			ok();
			assertEquals("12345678901234567890", text(a, R.id.curr_unlock_tips));
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Set Failed"));
		assertFalse(a.findViewById(R.id.curr_unlock_tips).isShown());
	}

	@Test
	public void timeFormatListPreselectsStoredFormat() {
		// A stored 1 preselects row 1; tapping row 0 stores 0 and relabels the row 12-Hour.
		settings.setTimeFormat(1);
		Activity a = launch();
		click(a, R.id.item_time_format);
		assertEquals(1, dialog().getListView().getCheckedItemPosition());
		dialog().getListView().performItemClick(null, 0, 0);
		assertEquals("12-Hour", text(a, R.id.curr_time_format));
		assertEquals(0, settings.getTimeFormat());
	}

	@Test
	public void colorPickerStartsAtStoredColor() {
		// Red has no green, so the green bar starts at 0, and raising it to 255 gives yellow.
		settings.setDateTimeColor(Color.RED);
		Activity a = launch();
		click(a, R.id.item_date_and_time_color);
		// Child 0 is the swatch, so child 2 is the green bar.
		SeekBar green = (SeekBar) ((ViewGroup) custom()).getChildAt(2);
		assertEquals(0, green.getProgress());
		green.setProgress(255);
		ok();
		assertEquals(Color.YELLOW, settings.getDateTimeColor());
		assertEquals(Color.YELLOW, color(a.findViewById(R.id.curr_date_and_time_color)));
	}

	@Test
	public void lockStyleListSwapsFirstTwoStylesAndReleasesLockView() {
		Activity a = launch();
		LockScreenManager manager = LockScreenManager.getInstance(app);
		// Rows 0 and 1 map to styles 1 and 0. From style 0, row 1 is checked; picking row 0 stores
		// 1. Then row 0 is checked, and picking row 1 stores 0 again.
		for (int index = 0; index < 2; index++) {
			manager.lock();
			int before = color(lockView());
			// unlock keeps the view cached, so the colour change shows that choosing a style
			// released the view.
			manager.unlock();
			click(a, R.id.item_lock_style);
			assertEquals(1 - index, dialog().getListView().getCheckedItemPosition());
			dialog().getListView().performItemClick(null, index, 0);
			manager.lock();
			assertNotEquals(before, color(lockView()));
		}
		assertEquals(0, settings.getLockStyle());
		assertFalse(launch().findViewById(R.id.lock_style_new_tag).isShown());
	}

	// Security type

	@Test
	public void setPatternDrawnTwice() {
		// Drawing 123 and then 159 buzzes on the mismatch, 123 again confirms, and pattern becomes
		// the marked type.
		SecurityActivity s = security();
		Activity p = choose(s, R.id.item_pattern);
		draw(p, 1, 2, 3);
		draw(p, 1, 5, 9);
		assertEquals(30, vibrated());
		draw(p, 1, 2, 3);
		assertEquals("001", marks(s));
	}

	@Test
	public void changePatternConfirmsSavedOneFirst() {
		settings.setPattern("123");
		Activity p = choose(security(), R.id.item_pattern);
		// The wrong 456 is rejected and 123 confirms the saved pattern; then 789 drawn twice is
		// saved.
		for (int[] points : new int[][] { { 4, 5, 6 }, { 1, 2, 3 }, { 7, 8, 9 }, { 7, 8, 9 } }) {
			draw(p, points);
		}
		assertEquals("789", settings.getPattern());
	}

	@Test
	public void setAndChangePasswordThroughField() {
		SecurityActivity s = security();
		// The blank entry is ignored, 9999 mismatches the first 1234, and the retry matches it.
		// Next, the wrong 0000 is retried before 1234 confirms the change and abcd is set twice.
		type(choose(s, R.id.item_password), "", "1234", "9999", "1234");
		assertEquals("010", marks(s));
		type(choose(s, R.id.item_password), "0000", "1234", "abcd", "abcd");
		assertEquals("abcd", settings.getPassword());
	}

	@Test
	public void noneConfirmsSavedCodeThenClearsBoth() {
		SecurityActivity s = security();
		// With no code saved, choosing None opens no confirmation screen.
		click(s, R.id.item_null);
		assertNull(shadowOf(app).getNextStartedActivity());
		settings.setPattern("123");
		marks(s);
		// Drawing the saved pattern 123 confirms None.
		draw(choose(s, R.id.item_null), 1, 2, 3);
		settings.setPattern("123");
		settings.setPassword("1234");
		// With both codes stored, onResume marks the password row and the security type reads 1.
		assertEquals("010", marks(s));
		assertEquals(1, settings.getSecurityType());
		// Typing the saved password confirms None, which clears both codes.
		type(choose(s, R.id.item_null), "1234");
		assertEquals("100", marks(s));
	}

	@Test
	public void switchBetweenPatternAndPassword() {
		settings.setPattern("123");
		SecurityActivity s = security();
		// Switching to password first asks for the saved pattern; drawing it opens password entry,
		// where 42 is typed twice.
		draw(choose(s, R.id.item_password), 1, 2, 3);
		type(next(), "42", "42");
		assertEquals("010", marks(s));
		// Switching back to pattern asks for password 42 first; pattern 159 is then drawn twice.
		type(choose(s, R.id.item_pattern), "42");
		Activity p = next();
		draw(p, 1, 5, 9);
		draw(p, 1, 5, 9);
		assertEquals("001", marks(s));
	}

	@Test
	public void backClosesEachScreen() {
		SecurityActivity s = security();
		// The settings, password, pattern and security screens each finish on back.
		for (Activity a : new Activity[] { launch(), choose(s, R.id.item_password), choose(s, R.id.item_pattern), s }) {
			click(a, R.id.btn_back);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void patternViewNumbersRowByRowAndCountsPointOnce() {
		PatternView v = new PatternView(app, null);
		v.layout(0, 0, 300, 300);
		List<Object> path = new ArrayList<>();
		// The listener copies the path and returns false, so the view clears it afterwards.
		v.reset(result -> path.addAll(result) && false);
		// Revisiting 5 and 1 adds nothing, since each point is recorded once.
		draw(v, 1, 2, 3, 6, 5, 4, 7, 8, 9, 5, 1);
		assertEquals(Arrays.asList(1, 2, 3, 6, 5, 4, 7, 8, 9), path);
	}

	// The lock screen

	@Test
	public void previewShowsChosenStyleAndClosesOnSlide() {
		// Style 4 opens a preview that slides downward to close; an upward slide leaves it open.
		settings.setTimeFormat(1);
		settings.setUnlockText("Ho ho");
		settings.setDateTimeColor(Color.RED);
		click(launch(), R.id.item_lock_style);
		dialog().getListView().performItemClick(null, 4, 0);
		PreviewActivity p = (PreviewActivity) next();
		// Child 0 is the time clock and child 2 the tips.
		assertEquals(Color.RED, ((TextView) p.previewView.getChildAt(0)).getCurrentTextColor());
		assertEquals(DateFormat.format("HH:mm", ShadowSystem.currentTimeMillis()) + " Ho ho",
				((TextView) p.previewView.getChildAt(0)).getText() + " " + ((TextView) p.previewView.getChildAt(2)).getText());
		slide(p.previewView, 400, 50);
		assertFalse(p.isFinishing());
		slide(p.previewView, 50, 400);
		// The closing downward slide sets the pull-left enter animation.
		assertEquals(R.anim.pull_left_in_anim, shadowOf(p).getPendingTransitionEnterAnimationResourceId());
	}

	void screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
	}

	@Test
	public void lockSwitchStartsServiceThatReplacesKeyguard() {
		Activity a = launch();
		// Turning the lock on starts the service, which disables the keyguard.
		click(a, R.id.switch_lock_enable);
		assertTrue(settings.isLockEnabled());
		deliver();
		KeyguardManager.KeyguardLock keyguard = ReflectionHelpers.getField(service.get(), "keyguardLock");
		assertFalse(shadowOf(keyguard).isEnabled());
		// Screen-off locks; with no security, an upward slide unlocks and beeps once.
		screenOff();
		slide(lockView(), 400, 50);
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		// Turning the lock off sends the re-enable action; the service restores the keyguard and
		// stops itself.
		click(a, R.id.switch_lock_enable);
		assertEquals("OFF", text(a, R.id.switch_lock_enable));
		deliver();
		assertTrue(shadowOf(keyguard).isEnabled() && shadowOf(service.get()).isStoppedBySelf());
		// After destroy the receiver is gone, so a later screen-off shows no lock.
		service.destroy();
		screenOff();
		assertNull(lockView());
	}

	@Test
	public void savedCodeIsAskedAfterSlide() {
		settings.setPassword("1234");
		// Opening the security screen sets the type from the stored codes.
		security();
		LockScreenManager.getInstance(app).lock();
		LockScreenView v = lockView();
		slide(v, 400, 50);
		// The wrong 0000 buzzes and leaves the lock up; 1234 then matches.
		for (String code : new String[] { "0000", "1234" }) {
			assertNotNull(lockView());
			((EditText) v.getChildAt(3)).setText(code);
			((EditText) v.getChildAt(3)).onEditorAction(0);
		}
		assertEquals(30, vibrated());
		settings.setPassword(null);
		settings.setPattern("159");
		security();
		LockScreenManager.getInstance(app).lock();
		// The manager kept the same view, so v is shown again.
		slide(v, 400, 50);
		// The grid has no size in the test until it is laid out by hand as 300x300.
		v.getChildAt(4).layout(0, 0, 300, 300);
		// Drawing 1, 5, 9 builds "159", which matches the pattern, so the overlay is removed.
		draw(v.getChildAt(4), 1, 5, 9);
		assertNull(lockView());
	}

	@Test
	public void bootStartsLockOnlyWhenEnabled() {
		// The boot broadcast starts the service only when the lock is enabled. Delivering that
		// start then puts the lock view up.
		for (boolean enabled : new boolean[] { false, true }) {
			settings.setLockEnabled(enabled);
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			idle();
			assertEquals(enabled, shadowOf(app).peekNextStartedService() != null);
		}
		deliver();
		assertNotNull(lockView());
	}
}
