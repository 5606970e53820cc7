/*
 * A Robolectric test that a new-order push for an owner's restaurant raises one notification, and
 * that tapping it opens the owner's dashboard on that restaurant. A push is simulated by handing
 * GCMReceiver the broadcast Parse would deliver. The tap is followed by starting PushService with
 * the notification's saved intent and building the activity that PushService starts.
 */
package com.Obmebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.Obmebex.receiver.GCMReceiver;
import com.Obmebex.service.PushService;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.taptwo.android.widget.ViewFlow;

/** The owner's phone gets a push for each new order at his restaurants. */
// the logos go through ImageView.setImageURI, whose ImageDecoder needs the native graphics
public class RestoratorPushTest extends AppTest {

	@After
	public void resetRestToOpen() {
		// restToOpen is static, so it is cleared to keep one test's target restaurant out of the
		// next test.
		RestoratorMainActivity.restToOpen = "";
	}

	@Test
	public void newOrderPushNotifiesOnceAndOpensTheDashboardOnItsRestaurant() {
		start(MainActivity.class);
		login("owner@example.com", "123456");
		Context app = RuntimeEnvironment.getApplication();
		// The alert is the order prefix, restaurant id 2, then the customer and amount; the
		// notification shows only the part after "2: ".
		String alert = app.getString(R.string.GCM_order_prefix) + "2: Иван Петренко, 250 грн";
		push(alert, "rest2");
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		List<Notification> all = nm.getAllNotifications();
		assertEquals(1, all.size());
		Notification n = all.get(0);
		assertEquals("Новый заказ", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Иван Петренко, 250 грн", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		push(alert, "rest2");
		// The same push again does not add a second notification.
		assertEquals(1, nm.size());

		// tapping the notification starts PushService, which opens the dashboard on restaurant 2
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PushService.class.getName(), tap.getComponent().getClassName());
		// startCommand runs the service's onStartCommand with the tap intent.
		PushService service = Robolectric.buildService(PushService.class, tap).create().startCommand(0, 1).get();
		Intent open = shadowOf(service).getNextStartedActivity();
		assertEquals(RestoratorMainActivity.class.getName(), open.getComponent().getClassName());
		RestoratorMainActivity a = Robolectric.buildActivity(RestoratorMainActivity.class, open).setup().get();
		ViewFlow flow = a.findViewById(R.id.viewflow);
		waitFor(() -> flow.getChildCount() == 2);
		// Page 1 is restaurant 2, the one named in the push.
		assertEquals(1, flow.getSelectedItemPosition());
		assertEquals("ул. Саксаганского, 40",
				((TextView) flow.getChildAt(1).findViewById(R.id.restoranMenuAdres)).getText().toString());
	}

	/** Parse delivers the push to the app's receiver as this broadcast. */
	private static void push(String alert, String channel) {
		Intent i = new Intent("com.parse.push.intent.RECEIVE");
		// The alert is pasted into the JSON as it is, so it must contain no quotes.
		i.putExtra("com.parse.Data", "{\"alert\": \"" + alert + "\"}");
		i.putExtra("com.parse.Channel", channel);
		new GCMReceiver().onReceive(RuntimeEnvironment.getApplication(), i);
	}
}
