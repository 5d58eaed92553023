package com.android.billingclient;

// This class contains no business code
// It serves as a placeholder for asset-holding resources
public final class R_2 {

  /** Contains billing resources from the raw folder */
  public static final class raw {
    /**
     * The 0x7f prefix marks app-package resource ids; each value has to match the id of the same
     * resource in the packaged resource table.
     */
    public static final int com_android_billingclient_heterodyne_info = 0x7f100000;

    public static final int com_android_billingclient_registration_info = 0x7f100001;

    // prevent instantiation
    private raw() {}
  }

  /** Contains billing resources from the xml folder */
  public static final class xml {
    public static final int com_android_billingclient_phenotype = 0x7f140009;

    // prevent instantiation
    private xml() {}
  }

  // prevent instantiation
  private R_2() {}
}
