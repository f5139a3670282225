/*
 * Ranks the smaller compare value first, returning -1, 0 or 1 as Comparator expects.
 */
package edu.obsafen.scivi.model.helper;

import java.util.Comparator;

/**
 * Orders UDFInfo objects by their compare value.
 */
class UDFComparator implements Comparator<UDFInfo>
{
	
	public int compare(UDFInfo o1, UDFInfo o2)
	{

		double val1=o1.getCompareValue();
		double val2=o2.getCompareValue();
		
		// The throw is reached only when a value is NaN, because every comparison with NaN is
		// false.
		if(val1 < val2)
			return -1;
		else if(val1 == val2)
			return 0;
		else if(val1 > val2)
			return 1;
		else
			throw new RuntimeException("Arithmetic error");
	}
}
