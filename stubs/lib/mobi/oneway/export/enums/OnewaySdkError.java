// Stand-in for the Oneway ad SDK's OnewaySdkError (served by no registry here): the one error the stand-in gives.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    /** There is no ad to show. */
    NO_FILL
}
