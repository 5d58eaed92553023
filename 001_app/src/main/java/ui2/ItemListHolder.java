package ui2;

/**
 * Click callback of the shortcut rows and tabs; it gets the position of the clicked item.
 */
public interface ItemListHolder {
    void onClick(int position);
}
