/*
 * Holds two values in public final fields set once by the constructor.
 */
package rxutil;

public class PairHolder<T, U>
{
    public PairHolder(T first, U second)
    {
        this.first = first;
        this.second = second;
    }

    public final T first;
    public final U second;

}
