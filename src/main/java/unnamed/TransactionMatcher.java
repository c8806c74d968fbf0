/*
 * Counts unmatched transactions of a statement that can take a category in three ways: from
 * wildcard categories, from matched transactions with equal descriptions in the same statement,
 * and from matched transactions in other statements, taken from the end of a list. With reset set
 * to false, each hit also assigns that category in batch; with reset set to true, nothing is
 * changed and only the count is returned. countTransactionMatches is the counting-only path,
 * covering self matches only.
 */
package unnamed;

import app.data.criteria.CriteriaType;

import bank.category.Category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransactionMatcher
{
    private AppContext context;
    private AccountDefaultsProvider settings;
    
    public TransactionMatcher(AppContext contextIn)
    {
        context = contextIn;
        settings = (AccountDefaultsProvider)contextIn.get("PROP_ATMTCHNGXTRFCD");
    }

    public int countTransactionMatches(StatementData statementIn)
    {
        
        // reset=true, so this only counts; with no categories and no other statements, only self
        // matches are counted.
        return countMatches(statementIn, true, null, null, 0, true);
    }

    public int countMatches(StatementData statementIn, boolean selfIn, List categoriesIn, List statementsIn, int numOthers)
    {
        return countMatches(statementIn, selfIn, categoriesIn, statementsIn, numOthers, false);
    }
    
    private int countMatches(StatementData statementIn, boolean selfIn,  List categoriesIn,  List statementsIn, int numOthers, boolean reset)
    {
        int counts = 0;
        if(categoriesIn != null)
            counts += countWildcardMatches(statementIn, categoriesIn, reset);
        // Self matching runs only when the defaults provider exists and reports itself visible.
        if(selfIn&& settings != null && settings.isVisible())
            counts += countPairs(statementIn, statementIn, reset);
        // Passing -1 means "all other statements"; a null list then means none.
        if(numOthers == -1)
        {
            if( statementsIn == null)
                numOthers = 0;
            else
                numOthers = statementsIn.size();        }
        if(numOthers > 0)
            counts += countMatchesInList(statementIn, statementsIn, numOthers, reset);
        return counts;
    }

    private int countWildcardMatches(StatementData statement, List categoriesIn, boolean reset)
    {
        int counts = 0;
        Category statCategory;
        for(Iterator it =categoriesIn.iterator();it.hasNext(); )
        {
            statCategory  = (Category) it.next();
            if(!statCategory.hasWildcards())
                continue;
            Transaction2 comparedStat=null;
            // Each wildcard category scans the whole statement on its own, so a transaction that
            // stays unmatched can be counted once for each category it fits.
            for(Iterator statementTxnIterator = statement.getEventList().iterator(); statementTxnIterator.hasNext();)
            {
                comparedStat  = (Transaction2) statementTxnIterator.next();
                if (!(comparedStat  instanceof ExcludedEntry) && !comparedStat.isMatched() &&
                        statCategory.matchWildcards(comparedStat .getDescToMatch()))
                {
                    if(!reset)
                        comparedStat.setCategoryInBatch(statCategory);
                    counts++;
                }
           }
        }
        return counts;
    }
    
    // Compares against up to numOthers other statements, starting from the end of the list
    private int countMatchesInList(StatementData statement,  List statementsIn, int numOthers, boolean reset)
    {
        int counts = 0;
        if (statementsIn == null || statementsIn.size() < 1)
            return counts;
        
        // Example: with 5 statements, numOthers 3, and the statement itself at index 4, the loop
        // compares against indices 3, 2 and 1.
        int listSize = statementsIn.size();
        if(numOthers > listSize)
            numOthers = listSize;
        
        int indexOfLast = statementsIn.size() - 1;
        // The loop reads from a snapshot of the caller's list rather than from the list itself.
        List statementsCopy = new ArrayList(statementsIn);
        while(numOthers >0)
        {
            
            // The statement being matched is skipped and does not use up any of the numOthers
            // count.
            if(statement != statementsCopy.get(indexOfLast))
            {
                counts += countPairs(statement, (StatementData)statementsCopy.get(indexOfLast), reset);
                numOthers--;
            }
            indexOfLast--;
            // Stops at the start of the list even if fewer than numOthers other statements were
            // found.
            if(indexOfLast == -1&& numOthers > 0)
                numOthers = 0;
        }
        return counts;
    }
    
    private  int countPairs(StatementData statementToMatch, StatementData matchedStatement, boolean moveCategories)
    {
        int counts = 0;
        Transaction2 toMatch=null;
        Transaction2 alreadyMatch=null;
        CriteriaType critEquality = AppContext.getCriteriaTypes().getCriteria(CriteriaType.EQUALS);
        for(Iterator it = statementToMatch.getEventList().iterator(); it.hasNext();)
        {
             toMatch  = (Transaction2) it.next();
             if (!(toMatch instanceof ExcludedEntry) && !toMatch.isMatched())
             {
                 for(Iterator it2 = matchedStatement.getEventList().iterator(); it2.hasNext();)
                 {
                     alreadyMatch  = (Transaction2) it2.next();
                     if (!(alreadyMatch instanceof ExcludedEntry) && 
                            alreadyMatch.isMatched() && 
                            critEquality.passed(toMatch.getDescToMatch(),
                                                alreadyMatch.getDescToMatch(),
                                                false))
                        
                        {
                         // Despite the parameter name, a false value assigns the category, and a
                         // true value (reset) only counts.
                         if(!moveCategories)
                             toMatch.setCategoryInBatch(alreadyMatch.getCategory());

                         counts++;
                         // Only the first matched transaction with an equal description is used,
                         // so each transaction is counted at most once per compared statement.
                         break;
                     }
                }
             }
        }

        return counts;
    }
}
