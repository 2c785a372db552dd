/*
 * Keeps the remembered accounts (name, old and new password, type) in memory and mirrors them to
 * StorageMgr under per-index keys plus a count. The lazily created singleton loads the list on
 * first access, and index 0 is the default account. Every mutating method (addDefault, removeAt,
 * setDefault, delDefaultPwd) rewrites the whole list through save.
 */
package com.welrevio.client.sdk.mgr;

import android.content.Context;

import com.welrevio.client.sdk.api.SGHwSDKImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountMgr {

    /**
     * Not synchronized: the first getInstance call creates and loads the instance.
     */
    private static AccountMgr mInstance = null;

    public List<Account> mAccounts;

    public static class Account {
        public String account;
        public String old_pwd;
        public String new_pwd;
        public String type;

        public Account(String ac, String op, String np, String ty) {
            this.account = ac;
            this.old_pwd = op;
            this.new_pwd = np;
            this.type = ty;
        }
        
        public Account() {
            this.account = null;
            this.old_pwd = null;
            this.new_pwd = null;
            this.type = null;
        }
    }

    public static AccountMgr getInstance() {
        if (mInstance == null) {
            mInstance = new AccountMgr();
            mInstance.load();
        }
        return mInstance;
    }

    /**
     * load and save read and write through this context, so it must be usable whenever they run.
     */
    public static Context getContext() {
        return SGHwSDKImpl.getInstance().getContext();
    }

    private void load() {
        Context context = getContext();
        // The stored count bounds the index loop. Entries with a null or empty name are skipped,
        // so the in-memory list may be shorter than the count.
        int count = StorageMgr.readAccCusor(context);
        this.mAccounts = new ArrayList<Account>();
        for (int i = 0; i < count; i++) {
            String account = StorageMgr.readAccName(context, i);
            String oldPwd = StorageMgr.readAccOldPwd(context, i);
            String newPwd = StorageMgr.readAccNewPwd(context, i);
            String type = StorageMgr.readAccType(context, i);
            if (null == account || account.length() < 1) { continue; }
            Account acc = new Account(account, oldPwd, newPwd, type);
            this.mAccounts.add(acc);
        }
    }
    
    /**
     * Moves acc to the front after dropping every entry with the same name. For example, [A, B, C]
     * given a new B becomes [B', A, C] with no duplicate name.
     */
    public void addDefault(Account acc) {
        try {
            if (mAccounts.size() > 0)
            if (mAccounts.get(0).account != null && acc.account != null)
                if (mAccounts.get(0).account.contentEquals(acc.account)) {
                    mAccounts.remove(0);
                }

            Iterator<Account> it = mAccounts.iterator();
            while (it.hasNext()) {
                Account account = it.next();
                if (account == null || account.account == null)
                    continue;

                if (account.account.contentEquals(acc.account)) {
                    it.remove();
                }
            }
            mAccounts.add(0, acc);
            save();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delDefaultPwd() {
        // getDefault returns null on an empty list, so this method expects at least one account.
        Account account = getDefault();
        account.new_pwd = "";
        account.old_pwd = "";
        save();
    }
    
    public int getAccCnt() {
        return this.mAccounts.size();
    }
    
    public Account getAt(int idx) {
        if (this.mAccounts == null) {
            return null;
        }

        // On a non-empty list, an idx past the end is not checked here and makes List.get throw.
        if (this.mAccounts.size() <= 0)
            return null;
        
        return this.mAccounts.get(idx);
    }

    public Account getByName(String account) {
        if (this.mAccounts == null) {
            return null;
        }
        
        if (account == null)
            return null;
        
        // Names are compared with contentEquals, so matching is exact and case-sensitive.
        for (Account acc : this.mAccounts) {
            if (acc == null) continue;
            if (acc.account == null) continue;
            if (acc.account.contentEquals(account)) {
                return acc;
            }
        }
        
        return null;
    }

    public Account getDefault() {
        
        if (this.mAccounts.size() <= 0)
            return null;
        
        return this.mAccounts.get(0);
    }
    
    public void removeAt(int idx) {
        if (this.mAccounts == null)
            return;

        if (idx >= this.mAccounts.size())
            return;

        this.mAccounts.remove(idx);
        save();
    }
    
    public void save() {
    	Context context = getContext();

        if (this.mAccounts == null) {
            StorageMgr.clearFiles(context);
            return;
        }

        // Each non-blank entry is written under its list index, and count tallies how many were
        // written; that tally is the count load reads back.
        int count = 0;
        for (int idx = 0; idx < this.mAccounts.size(); idx++) {
            if (null == this.mAccounts.get(idx).account || this.mAccounts.get(idx).account.length() < 1) {
                continue;
            }
            StorageMgr.saveAccName(context, idx, this.mAccounts.get(idx).account);
            StorageMgr.saveAccOldPwd(context, idx, this.mAccounts.get(idx).old_pwd);
            StorageMgr.saveAccNewPwd(context, idx, this.mAccounts.get(idx).new_pwd);
            StorageMgr.saveAccType(context, idx, this.mAccounts.get(idx).type);
            count++;
        }
        StorageMgr.saveAccCusor(context, count);
    }
    
    public void setDefault(int idx) {
        // idx 0 is already the default, so it and out-of-range values leave the list unchanged.
        // For example, [A, B, C] with idx 2 becomes [C, A, B].
        if (idx <= 0)
            return;
        
        if (idx >= this.mAccounts.size())
            return;
        
        Account defaultAcc = this.mAccounts.get(idx);
        this.mAccounts.remove(idx);
        this.mAccounts.add(0, defaultAcc);
        save();
    }
    
}
