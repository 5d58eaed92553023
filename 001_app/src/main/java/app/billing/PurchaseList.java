/*
 * Wraps one element in a raw-typed, one-element list built by ImmutableListBuilder.
 */
package app.billing;

import app.util.collect.ImmutableListBuilder;

import java.util.List;

public final class PurchaseList {
  /******************************************************************************/
  public static List listOf(Object e1) {
    return ImmutableListBuilder.fromArray(new Object[]{e1});
  }
}
