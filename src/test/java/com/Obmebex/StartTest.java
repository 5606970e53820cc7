/*
 * Robolectric tests of the launcher's splash. Each test starts StartActivity, advances the main
 * looper by three seconds so the splash's delayed step runs, and checks which screen follows for
 * who is logged in: nobody or a restaurant owner.
 */
package com.Obmebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Obmebex.model.Auth;

import java.time.Duration;

import org.junit.Test;

/** The app starts from its launcher: the splash, then the screen for whoever is logged in. */
public class StartTest extends AppTest {

	@Test
	public void splashOpensMainWithNobodyLoggedIn() {
		StartActivity splash = start(StartActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity main = next(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
		assertTrue(main.findViewById(R.id.editSearch) != null);
	}

	@Test
	public void splashOpensDashboardForRestaurantOwner() {
		login("owner@example.com", "123456");
		// The splash picks the dashboard only for a user whose isRestorator is true, so this
		// precondition is checked first.
		assertTrue(Auth.getUser().isRestorator());
		StartActivity splash = start(StartActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(splash, RestoratorMainActivity.class);
	}
}
