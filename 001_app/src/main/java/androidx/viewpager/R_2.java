/*
 * Groups resource identifiers for this package into nested holder classes, each with a private
 * constructor, so neither the outer class nor any nested class can be instantiated. Only styleable
 * declares fields: five public static int arrays that are read statically.
 */
package androidx.viewpager;

public final class R_2 {
    private R_2() {
    }
    
    public static final class color
    {
        private color() {
        }
    }
    
    public static final class dimen
    {
        private dimen() {
        }
    }
    
    public static final class integer
    {
        private integer() {
        }
    }
    
    public static final class layout
    {
        private layout() {
        }
    }
    
    public static final class string
    {
        private string() {
        }
    }
    
    public static final class style
    {
        private style() {
        }
    }
    
    public static final class attr
    {
        private attr() {
        }
    }
    
    public static final class id
    {
        private id() {
        }
    }
    
    public static final class drawable
    {
        private drawable() {
        }
    }
    
    /**
     * The arrays hold numeric identifiers written as literals, with lengths 5, 7, 10, 12 and 2.
     * Marking an array field final fixes the reference but not its elements.
     */
    public static final class styleable
    {
        
        public static final int[] a = { 16843173, 16843551, 16844359, 2130968618, 2130968875 };
        public static final int[] b = { 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822 };
        public static final int[] c = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968814, 2130968823, 2130968824, 2130968825, 2130969182 };
        public static final int[] d = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        public static final int[] e = { 16843173, 16844052 };

        private styleable() {
        }
    }
}
