/*
 * Lets ActiveAndroid store Bitmap fields as byte-array columns by converting each way through
 * BitmapCodec.
 */
package com.mirotra.icebox.utils;

import android.graphics.Bitmap;

import com.activeandroid.serializer.TypeSerializer;

public class BitmapSerializer extends TypeSerializer {

    @Override
    public Object deserialize(Object data) {
        return toBitmap(data);
    }

    @Override
    public Object serialize(Object data) {
        return toBytes(data);
    }

    @Override
    public Class<?> getDeserializedType() {
        return Bitmap.class;
    }

    @Override
    public Class<?> getSerializedType() {
        // Together with getDeserializedType, this tells the library that Bitmap values are saved
        // as byte arrays.
        return byte[].class;
    }

    public byte[] toBytes(Object object) {
        // Null passes through as null, so an empty column round-trips without calling the codec.
        return object == null ? null : BitmapCodec.toBytes((Bitmap)object);
    }

    public Bitmap toBitmap(Object object) {
        return object == null ? null : BitmapCodec.toBitmap((byte[])object);
    }
}
