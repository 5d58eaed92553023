package model;

/**
 * Public observable model; data binding watches it as an Observable.
 */
public class CompatBase extends ObservableModel {
}
