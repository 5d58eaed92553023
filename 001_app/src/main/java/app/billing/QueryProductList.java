/*
 * Builds the raw-typed, one-element product list for a product details query, using
 * ImmutableListBuilder.
 */
package app.billing;

import app.util.collect.ImmutableListBuilder;

import java.util.List;

public final class QueryProductList {
  /******************************************************************************/
  public static List listOf(Object e1) {
    return ImmutableListBuilder.fromArray(new Object[]{e1});
  }
}
