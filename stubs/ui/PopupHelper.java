// Stand-in for a UI popup helper.
package ui;

public class PopupHelper {
}
