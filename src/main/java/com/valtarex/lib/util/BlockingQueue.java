package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionNoValue;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class is a gernal purpose Blocking queue
 * implementation.
 * 
 * remove:
 * 
 * Trys to remove an Object from the queue.  The calling
 * thread is suspended until there is an object on the
 * queue to remove.
 * 
 * remove:
 * 
 * Trys to remove an Object form the queue.  If the
 * timeOutPeriod time is exceeded the calling thread
 * is given back control and an ExceptionNoValue is thrown.
 * 
 * add
 * 
 * Adds an object to the queue.  If needed the thread 
 * blocked by the remove command is signaled.  The object 
 * order on the queue is first in, first out.
 * 
 */
public class BlockingQueue
{
  protected Vector m_vQueue = new Vector();
	private final static String[] decodedStrings = {
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")) 
	    };

  /**
   * removes an object from the queue
   * 
   * @return object removed from the queue
   * 
   * @throws InterruptedException
   */
  public Object remove() throws InterruptedException
  {
  	int controlFlag = ThreadContinuous.controlFlag;
  	synchronized (m_vQueue) {
  		while (m_vQueue.isEmpty()){
			m_vQueue.wait();
  			if (controlFlag != 0) {
  				break;
  			}
		}
  		Object retPayLoad = m_vQueue.firstElement(); 
		m_vQueue.removeElement(retPayLoad);
		return retPayLoad;   		  			  		
  	}  	
  }
  
  /**
   * removes an object from the queue
   * 
   * @param timeOutPeriod in msec
   * 
   * @return object removed from the queue
   * 
   * @throws ExceptionNoValue if there are no objects on the queue after timeOutPeriod msecs have passed
   * @throws ExceptionInvalidArgument if timeOutPeriod==0
   */
  public Object remove(long timeOutPeriod) throws ExceptionNoValue, ExceptionInvalidArgument
  {
	  if(timeOutPeriod == 0){
		  Trace.logError(decodedStrings[4], decodedStrings[5]);
		  throw new ExceptionInvalidArgument(decodedStrings[0]);
	  }
	  
  	boolean error = false;
  	try{
	  	synchronized(m_vQueue) {
		  	if (m_vQueue.isEmpty()){
		  		m_vQueue.wait(timeOutPeriod);
		  		if (m_vQueue.isEmpty()){
		  			error = true;
		  		}
		  	}  			  			  		
	  	}
	  	
	  	if (error){
	  		throw new ExceptionNoValue();
	  	}
	  	
	  	// found a value - return it instead of throw an exception
	  	synchronized(m_vQueue) {
		  	Object retPayLoad = m_vQueue.firstElement(); 
			m_vQueue.removeElement(retPayLoad);
			return retPayLoad;
	  	}	
	  	}
	  	catch (InterruptedException ex)
	    {
	    	// an interrupt is reported as ExceptionNoValue, with the thread's interrupt status kept
	    	Thread.currentThread().interrupt();
	    	Trace.logError(decodedStrings[1], decodedStrings[2] + ex);
	    	throw new ExceptionNoValue();
	    }
	    catch (NoSuchElementException ex)
	    {
	    	Trace.logError(decodedStrings[6], decodedStrings[3] + ex);
	    	throw new ExceptionNoValue();
	    }
  }
  
  /**
   *  puts anew object in the queue.  Any thread waiting on the
   *  queue to release a object is notified.
   *  
   *  @param payLoad object to be added to the queue
   */
  public void add(Object payLoad)
  {
  	synchronized (m_vQueue) {
  		m_vQueue.addElement(payLoad);
		m_vQueue.notify();
  	}  	
  }
  
  /**
  *  return true is the queue is empty.
  *  
  */
	public boolean isEmpty(){
		return m_vQueue.isEmpty();
	}
		
  /**
   *  return the size of the queue.
   *  
   */
  public int size() {
  	return m_vQueue.size();
  }
  
  /**
   *  removes an object from the queue
   *  
   *  @param index the index of the object to remove
   */
  public void removeElementAt(int index) {
  	synchronized (m_vQueue) {
  		m_vQueue.removeElementAt(index);
  	}
  }
  
  /**
   * gets an object located at index specified in the queue 
   * 
   * @params index  the index of the object to be
   */
  public Object elementAt(int index){
  	Object value = null;
  	
	synchronized (m_vQueue) {
		value = m_vQueue.elementAt(index);
	}
	return value;  
  }
  
  /**
  * Remove the first occurrence of the specified element in this vector. If the
  * vector does not contain the element, it is unchanged. More formally,
  * removes the element with the lowest index i such that
  * (elem==null ? get(i)==null : elem.equals(get(i))) (if such an element exists).
  * Returns true if this vector contained the specified element (or equivalently,
  * if this vector changed as a result of the call). 
  * @param elem - element to be removed from the queue, if present 
  * @returns true if element removed
  */
  public boolean removeElement(Object elem) {
	boolean bReturn = true;
	synchronized (m_vQueue) {
		bReturn = m_vQueue.removeElement(elem);
	}
	return bReturn;
  }

	  private static char[] decodeChars(String in)
		{
			char[] out = in.toCharArray();
			if (out.length != 1) {
			} else out[0] = (char)(out[0]^102);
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
				case 0: x = (short)108; break;
				case 1: x = (short)122; break;
				case 2: x = (short)127; break;
				case 3: x = (short)109; break;
				default: x = (short)102;
	            }
	            out[i] = (char)(c^x);
	        }
	        return (new String(out)).intern();
	    }    
}
