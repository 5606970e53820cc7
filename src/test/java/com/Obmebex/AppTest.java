/*
 * Base for the Robolectric screen tests. Before each test it sets the default time zone so that
 * local time reads a Wednesday at 14:00, and it starts a backend serving stubs/backend. It then
 * points the static Http.SERVER_NAME at that backend and fakes mounted external storage with free
 * space. After each test it stops the backend and resets Parse. waitFor polls the main looper
 * while the app's background work runs on real threads. next() takes the intent the app started
 * and builds that activity, since Robolectric only records it.
 */
package com.Obmebex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.http.Http;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Restoran;
import com.parse.ParseReset;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Runs the app under Robolectric against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Opening hours are read against the local time: the tests' local time is a Wednesday, 14:00.
		long now = System.currentTimeMillis();
		// The week's Wednesday at 14:00 in UTC, with the current seconds and milliseconds kept.
		// Its distance from now becomes the zone's raw offset: if now is Monday 10:00 UTC, the
		// offset is +2 days 4 hours and local time reads Wednesday 14:00. Later in the week the
		// offset is negative.
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		day.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
		day.set(Calendar.HOUR_OF_DAY, 14);
		day.set(Calendar.MINUTE, 0);
		// The offset stays within a week, at most about 605 million ms, so the cast to int cannot
		// overflow.
		TimeZone.setDefault(new SimpleTimeZone((int) (day.getTimeInMillis() - now), "Test"));
		backend = Backend.start(0, new File("stubs/backend"));
		// The static server name is set before any activity exists, so every request the app makes
		// goes to this backend.
		Http.SERVER_NAME = backend.baseUrl();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The storage is registered with blocks free and available, so the app finds it mounted
		// and with room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	@After
	public void stopBackend() {
		backend.stop();
		ParseReset.reset();
	}

	/** Runs the main looper, while the app's AsyncTasks work, until cond holds. */
	protected void waitFor(BooleanSupplier cond) {
		// Ten seconds of wall time. The condition is checked after each idle and before the
		// deadline, so a condition that holds right at the deadline still passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// The latest toast is usually the app's explanation of why the awaited state never
				// came.
				fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				// A short sleep gives the background threads time before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity that the app starts next, and creates it from that intent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		// A one-element array lets the lambda store the intent it fetched. Each poll takes the
		// intent off the queue, so an earlier, unexpected start is the one compared here.
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!found[0].getComponent().getClassName().equals(cls.getName())) {
			fail("started " + found[0].getComponent().getClassName());
		}
		// setup() runs the activity through create, start and resume with the intent the app sent,
		// extras included.
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls).setup();
		return c.get();
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		// Searches from the decor view, so views anywhere in the window are found.
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The restaurants that the results screen lists, in its order. */
	protected static List<Restoran> rows(SearchActivity s) {
		ListView list = (ListView) s.findViewById(R.id.listView);
		List<Restoran> rows = new ArrayList<Restoran>();
		// Goes through the adapter's positions, so it also returns rows that are scrolled out of
		// view.
		for (int i = 0; i < list.getCount(); i++)
			rows.add((Restoran) list.getItemAtPosition(i));
		return rows;
	}

	/** Logs in through the login screen, as the app does. */
	protected void login(String email, String password) {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.editEmail, email);
		type(a, R.id.editPassword, password);
		a.btnOk(null);
		// Login finishes asynchronously; the stored user appears once the backend has answered.
		waitFor(() -> Auth.getUser() != null);
		assertNotNull(Auth.getUser().getUid());
	}
}
