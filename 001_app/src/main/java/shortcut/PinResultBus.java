/*
 * Delivers shortcut pin results, keyed by shortcut id, from two sources to whoever waits on them:
 * the legacy path reports OLD directly, while the pinned path gets a PendingIntent whose broadcast
 * a receiver, registered on first use, turns into a NEW result. The single enum instance holds the
 * subject and the registered flag.
 */
package shortcut;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import app.util2.PendingIntentFlags;
import app.util2.ReceiverRegistrar;

import io.reactivex.Maybe;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public enum PinResultBus
{
    INSTANCE;

    public enum PinOutcome
    {
        OLD,
        NEW
    }

    /**
     * A PublishSubject keeps no history, so awaitResult must be subscribed before the result is
     * posted or the result is missed.
     */
    private final PublishSubject<Pair<PinOutcome, String>> mShortcutSuccessBus = PublishSubject.create();

    private boolean mHasRegistered;
    private static final String BROADCAST_ACTION = "ai^mff{BgP";
    private static final String EXTRA_SHORTCUT_ID = "D7jk<b";


    private static boolean isSameShortcut(final String shortcutId, final Pair<PinOutcome, String> event)
    {
        return shortcutId.equals(event.second);
    }

    private static PinOutcome extractOutcome(final Pair<PinOutcome, String> event)
    {
        return event.first;
    }

    void notifySuccess(final String shortcutId)
    {
        mShortcutSuccessBus.onNext(Pair.create(PinOutcome.OLD, shortcutId));
    }


    /**
     * Takes the first result for the id; if none arrives within 5 seconds the timeout error is
     * turned into plain completion, so the Maybe ends empty.
     */
    public Maybe<PinOutcome> awaitResult(final String shortcutId)
    {
        return mShortcutSuccessBus
                .hide()
                .filter(event -> isSameShortcut(shortcutId, event))
                .map(PinResultBus::extractOutcome)
                .firstElement()
                .timeout(5, TimeUnit.SECONDS)
                .onErrorComplete();
    }

    synchronized PendingIntent createPinIntent(final Context context, final String shortcutId)
    {

        // The flag, checked under synchronized, makes the receiver register only once, on the
        // application context.
        if (!mHasRegistered)
        {
            mHasRegistered = true;
            ReceiverRegistrar.register(context.getApplicationContext(), new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    if (intent.hasExtra(EXTRA_SHORTCUT_ID))
                    {
                        mShortcutSuccessBus.onNext(Pair.create(PinOutcome.NEW, intent.getStringExtra(EXTRA_SHORTCUT_ID)));
                    }
                }
            }, new IntentFilter(BROADCAST_ACTION));
        }
        // Using the id's hash as the request code gives ids with different hashes separate
        // PendingIntents.
        return PendingIntent.getBroadcast(context.getApplicationContext(), shortcutId.hashCode(), new Intent(BROADCAST_ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_SHORTCUT_ID, shortcutId), PendingIntentFlags.FLAGS);
    }
}
