package bank.data;

import app.data.FrameData;

import bank.account.Account;
import bank.account.AccountList;
import bank.category.CategoryList;
import bank.category.ParentCategoryList;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Top-level saved data: parent categories, categories and accounts. A new instance starts with
 * empty lists.
 */
public class AppData extends FrameData
{
	/**
	@serial include
	*/
	public static final long serialVersionUID = 1L;
    
	private ParentCategoryList parentCategoryList = new ParentCategoryList();
	private CategoryList categoryList = new CategoryList();
	private AccountList accountList = new AccountList();
    
	/**
	 * Field initializers do not run on deserialization, so a list missing from the stream stays
	 * null.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		ois.defaultReadObject();
	}

	/** Set the parent category list.
	 * @param parentCategoryList parent category list
	 */
	public void setParentCategoryList(ParentCategoryList parentCategoryList)
	{
		this.parentCategoryList = parentCategoryList;
	}

	/** Get the list of parent categories.
	 * @return parent category list
	 */
	public ParentCategoryList getParentCategoryList()
	{
		return parentCategoryList;
	}
	
	/** Set the category list.
	 * @param categoryList category list
	 */
	public void setCategoryList(CategoryList categoryList)
	{
		this.categoryList = categoryList;
	}
	
	/** Get the list of categories.
	 * @return category list
	 */
	public CategoryList getCategoryList()
	{
		return categoryList;
	}
	
	/** Set the account list.
	 * @param accountList account list
	 */
	public void setAccountList(AccountList accountList)
	{
		this.accountList = accountList;
	}
	
	/** Get the list of accounts.
	 * @return a <code>AccountList</code>
	 */
	public AccountList getAccountList()
	{
		return accountList;
	}

	/** Add an account.
	 * @param account account to add
	 */
	public void addBankAccount(Account account)
	{
		accountList.add(account);
	}
	/** Get the specified account.
	 * @param index index of account desired
	 * @return a <code>Account</code>
	 */
	public Account getBankAccount(int index)
	{
		// Elements must be Account, otherwise the cast throws ClassCastException.
		return (Account)accountList.get(index);
	}
   
}
