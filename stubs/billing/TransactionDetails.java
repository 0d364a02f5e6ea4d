package billing;

/** Stand-in for the billing service's transaction details; the app reads none of them. */
public class TransactionDetails {
}
