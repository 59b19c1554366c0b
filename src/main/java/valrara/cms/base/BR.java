/*
 * Integer keys used by data-binding change notifications, such as notifyPropertyChanged, and by
 * setVariable.
 */
package valrara.cms.base;

/**
 * Ids of the data-binding variables and bindable properties, as the data-binding compiler
 * numbers them: 0 for all properties, then the names in alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
