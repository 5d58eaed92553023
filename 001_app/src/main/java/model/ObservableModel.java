/*
 * Abstract data-binding observable base holding a private index that starts at -1.
 */
package model;

import androidx.databinding.BaseObservable;

abstract class ObservableModel extends BaseObservable {

    private int index = -1;
}
