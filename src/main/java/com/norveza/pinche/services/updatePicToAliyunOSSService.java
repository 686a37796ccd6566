package com.norveza.pinche.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class updatePicToAliyunOSSService extends IntentService {
    /**
     * This is the only action onHandleIntent acts on; intents with any other action are dropped
     * without doing work.
     */
    private static final String ACTION_FOO = "com.norveza.pinche.services.action.FOO";

    private static final String EXTRA_PARAM1 = "com.norveza.pinche.services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.norveza.pinche.services.extra.PARAM2";

    public updatePicToAliyunOSSService() {
        super("updatePicToAliyunOSSService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        // Explicit intent to this class. IntentService queues each start and handles them one at a
        // time on its worker thread, so a call made while busy waits its turn.
        Intent intent = new Intent(context, updatePicToAliyunOSSService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent may be null when the system restarts the service, so it is checked before
        // reading the action.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionFoo(param1, param2);
            }
        }
    }

    /**
     * Handles action Foo; currently does nothing.
     */
    private void handleActionFoo(String param1, String param2) {
    }
}
