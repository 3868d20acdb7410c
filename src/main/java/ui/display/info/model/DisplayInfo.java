package ui.display.info.model;

/**
 * What the terminal-management service shows; ServiceWrapper.setDisplayInfo hands it on as it is.
 */
public class DisplayInfo {
}
