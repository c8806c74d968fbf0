package unnamed;

public interface AccountSummary {
    String getBalance();
    String getBalanceDate();
    String getRemainingTerm();
    String getInterestRate();
    void update();
}
