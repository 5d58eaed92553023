/*
 * Supplies a fixed catalogue of eight brands, each with a name string and the step images shown
 * for it.
 */
package moe.shizuku.manager.wireless_adb.util

import com.mirotra.icebox.R as AppResources

object PhoneBrandManager {
    /**
     * Builds a new list on every call in a fixed order. One brand has three step images and each
     * of the others has two.
     */
    fun getBrands(): List<PhoneBrand> = listOf(
        PhoneBrand(AppResources.string.c, listOf(AppResources.mipmap.a, AppResources.mipmap.b)),
        PhoneBrand(AppResources.string.h, listOf(AppResources.mipmap.n, AppResources.mipmap.o)),
        PhoneBrand(AppResources.string.e, listOf(AppResources.mipmap.e, AppResources.mipmap.f)),
        PhoneBrand(AppResources.string.g, listOf(AppResources.mipmap.l, AppResources.mipmap.m)),
        PhoneBrand(
            AppResources.string.j,
            listOf(AppResources.mipmap.g, AppResources.mipmap.h, AppResources.mipmap.i)
        ),
        PhoneBrand(AppResources.string.f, listOf(AppResources.mipmap.j, AppResources.mipmap.k)),
        PhoneBrand(AppResources.string.i, listOf(AppResources.mipmap.p, AppResources.mipmap.q)),
        PhoneBrand(AppResources.string.d, listOf(AppResources.mipmap.c, AppResources.mipmap.d))
    )
}
