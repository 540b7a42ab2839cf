package com.valtarex.lib.security;

import com.valtarex.lib.debug.Trace;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

/**
 * This thread maintains a linked list of idle KeyPairs. Whenever a new
 * KeyPair is created, it is appended to the list. Call addKeyPairTo to add a
 * new KeyPair to the pool. Call takeKeyPairFrom to retrieve the next
 * KeyPair in the pool; it waits while the pool is empty.
 */
class KeyPairPool1024 implements Runnable
{
	private LinkedList pendingPairs;
	private final static String[] decodedStrings = {
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")) 
	    };
/**
 * KeyPairPool constructor.
 */
KeyPairPool1024()
{
    pendingPairs = new LinkedList();
	
	Thread t = new Thread(this);
	t.setDaemon(true);
	t.setPriority(Thread.MIN_PRIORITY);
	t.start();
}
/**
 * queue thread sleeps until a keypair is available
 */
private KeyPair takeKeyPair()
{
	KeyPair kp = null;
	boolean interrupted = false;

    synchronized (pendingPairs)
	{
        while (pendingPairs.size() == 0)
		{
			try
			{
                pendingPairs.wait();
			}
			catch (InterruptedException ex) { interrupted = true; }
		}
        
        kp = (KeyPair)pendingPairs.removeFirst(); 
        
        pendingPairs.notify();// one more spot in the keypair pool
	}
	if (interrupted)
		Thread.currentThread().interrupt(); // keep the interrupt for the caller
	return kp;
}
/**
 * appends a keypair to the pool and signals the 
 * threads waiting for keypairs
 */
private void addKeyPair(KeyPair kp)
{
    synchronized (pendingPairs)
    {
        pendingPairs.addLast(kp);
        pendingPairs.notifyAll();
    }
}
public void run()
{
    KeyPairGenerator kpg = null;

    try
	{
		// Create a key pair generator, initialized below to 1024-bit keys
		kpg = KeyPairGenerator.getInstance(decodedStrings[0]); //$NON-NLS-1$
	}
	catch (NoSuchAlgorithmException ex)
	{
        Trace.logError(decodedStrings[1], decodedStrings[2], ex); //$NON-NLS-1$ //$NON-NLS-2$
		return;
	}

    kpg.initialize(1024, PKIHelper.getRandom());
    
	KeyPair kp = null;
	while (true)
	{
		try
		{
			kp = kpg.generateKeyPair();
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException(ex.getMessage());
		}

        synchronized (pendingPairs)
		{
            
            // while the pool is full, wait until a keypair has been taken
            while (pendingPairs.size() >= PKIHelper.getKeyPairPoolSize())
			{
				try
				{
                    pendingPairs.wait();
				}
				catch (InterruptedException ex)
				{
				}
			}
            addKeyPair(kp);
		}
	}
}

/**
 * access function to get a keypair from the pool
 */
static KeyPair takeKeyPairFrom(KeyPairPool1024 pool)
{
	return pool.takeKeyPair();
}

/**
 * access function to add keypairs to the pool
 */
static void addKeyPairTo(KeyPairPool1024 pool, KeyPair kp)
{
	pool.addKeyPair(kp);
}
    
    private static char[] decodeChars(String in)
	{
		char[] out = in.toCharArray();
		if (out.length != 1) {
		} else out[0] = (char)(out[0]^105);
		return out; 
	} 
   
	private static String decodeString(char[] in)
    {
		char[] out = in;
        int len = out.length;
		for (int i=0; i<len; i++)
		{
            char c = out[i];
            short x = -1;
            switch (i%5)
            {
			case 0: x = (short)112; break;
			case 1: x = (short)121; break;
			case 2: x = (short)125; break;
			case 3: x = (short)47; break;
			default: x = (short)105;
            }
            out[i] = (char)(c^x);
        }
        return (new String(out)).intern();
    }    
}
