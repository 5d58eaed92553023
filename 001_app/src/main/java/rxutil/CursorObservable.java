package rxutil;

import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java8.util.Objects;

/**
 * Generates mapped row values from an open cursor to a RxJava {@link Observable}.
 */
public class CursorObservable<T>
{
    private final Function<Cursor, T> mapper;

    public CursorObservable(final Function<Cursor, T> mapper)
    {
        this.mapper = mapper;
    }

    /**
     * Rows the mapper maps to null are skipped. Disposal ends the loop early, but the cursor is
     * still closed before onComplete.
     */
    private void emitRows(final Cursor cursor, final ObservableEmitter<T> emitter) throws Exception
    {
        try
        {
            while (cursor.moveToNext() && !emitter.isDisposed())
            {
                T value = mapper.apply(cursor);
                if (Objects.nonNull(value))
                {
                    emitter.onNext(value);
                }
            }
        }
        finally
        {
            cursor.close();
        }
        emitter.onComplete();
    }

    /**
     * Returns the rows of the cursor, mapped by {@link #mapper}, as an observable of type T.
     * <p>
     * Moves the cursor through each row, allows the observer to do its work, and closes the cursor before completing.
     * </p>
     *
     * @param cursor an open cursor
     * @return an observable
     */
    public Observable<T> toObservable(final Cursor cursor)
    {
        // emitRows closes the cursor, so one cursor serves one subscription.
        return Observable.<T>create(emitter -> emitRows(cursor, emitter))
                         .subscribeOn(Schedulers.io());
    }
}
