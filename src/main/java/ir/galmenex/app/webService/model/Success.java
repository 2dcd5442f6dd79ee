package ir.galmenex.app.webService.model;

/**
 * The body of an accepted request; the app only needs it to be there.
 */
public class Success {
}
