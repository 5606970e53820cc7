/*
 * Completes SelectAdapter.randomPosition by choosing a random row when the delayed message
 * arrives.
 */
package com.Obmebex.adapter;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

class SelectAdapterDelayHandler extends Handler {
	final SelectAdapter adapter;
	
	SelectAdapterDelayHandler(SelectAdapter adapter) {
		this.adapter = adapter;
	}

	public void dispatchMessage(Message msg) {
        Random rand = new Random();
        // dispatchMessage is overridden, so any message, whatever its what value, triggers a pick,
        // and nextInt needs a non-empty list.
        int position = rand.nextInt(adapter.list.length);
        adapter.selected = position;
        adapter.notifyDataSetChanged();
	}
}
