package com.cydavio.platformgolf;

public class simpleQueue
{
	private float[] data;
	private float sum;
	private int i;
	private int size;
	private int index;
	
	public simpleQueue(int s)
	{
		super();
		size=s;
		data=new float[size];
		reset();
	}
	
	// stores the value in a ring buffer and returns the average of all slots
	public float add(float a)
	{
		index=index>=size?0:index;
		data[index]=a;
		index++;
		sum=0;
		for(i=0;i<size;i++)
		{
			sum+=data[i];
		}
		
		return sum/size;
	}
	
	public void reset()
	{
		for(i=0;i<size;i++)
		{
			// Every slot starts at 6, so with size 4 the first add(2) returns (2+6+6+6)/4 = 5.
			data[i]=6;
		}
		index=0;
	}
}
