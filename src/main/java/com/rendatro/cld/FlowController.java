/*
 * Navigation history of page ids, kept as a stack with index 0 as the active page, plus a map of
 * one value per id. Pages push themselves through setController, the remove methods pop entries,
 * and clearKey resets the stack on tab changes while keeping stored values.
 */
package com.rendatro.cld;

import java.util.ArrayList;
import java.util.HashMap;

public class FlowController
{
	private ArrayList<ControllerId> controllerIds;
	private HashMap<ControllerId, Object> values;

	/**
	 * Only stored and returned here; clear and clearKey reset it to NO_PAGE.
	 */
	private ControllerId backControllerId;

	public FlowController()
	{
		controllerIds = new ArrayList<ControllerId>();
		values = new HashMap<ControllerId, Object>();
	}

	public void setController(ControllerId controllerId)
	{
		if (getActiveController() != controllerId)
		{
			if (controllerIds.isEmpty())
			{
				controllerIds.add(controllerId);
			}
			else
			{
				// Example: stack [C, B, A] with A requested gives index 2, the loop removes two
				// entries from the top and leaves [A]; the values of the removed ids stay in the
				// map.
				int index = controllerIds.lastIndexOf(controllerId);

				if (index != -1)
				{
					// Pop the controllers above the existing one
					for (int i = index -1; i > -1; i --)
					{
						controllerIds.remove(0);
					}
				}
				else
				{
					controllerIds.add(0, controllerId);
				}
			}
		}
	}

	public <T> void setValues(ControllerId controllerId, T object)
	{
		values.put(controllerId, object);
	}

	@SuppressWarnings("unchecked")
	public <T> T getValues(ControllerId controllerId)
	{
		return (T) values.get(controllerId);
	}

	public ControllerId getActiveController()
	{
		return controllerIds.isEmpty() ? ControllerId.NO_PAGE : controllerIds.get(0);
	}

	public ControllerId getPrevController(int prevStep)
	{
		// Example: with [C, B, A], step 1 gives B and step 3 gives NO_PAGE.
		return (prevStep >= 0 && prevStep <= controllerIds.size() - 1)
				? controllerIds.get(prevStep) : ControllerId.NO_PAGE;
	}

	public void removeActiveController()
	{
		if (!controllerIds.isEmpty())
		{
			// Delete values
			values.remove(controllerIds.remove(0));
		}
	}

	public void removeValue(ControllerId controllerId)
	{
		if (!values.isEmpty())
		{
			// Delete values

			values.remove(controllerId);
		}
	}

	public void removeController(ControllerId controllerId)
	{
		if (!controllerIds.isEmpty())
		{
			// Removes the first occurrence anywhere in the stack and leaves its stored value.
			controllerIds.remove(controllerId);
		}
	}

	public void removeToController(ControllerId controllerId)
	{
		if (!controllerIds.isEmpty() && contains(controllerId))
		{
			// Pops until the target is on top, dropping each popped id's value; the target itself
			// stays.
			while (!controllerIds.isEmpty() && controllerIds.get(0) != controllerId)
			{
				// Delete values
				values.remove(controllerIds.remove(0));
			}
		}
	}

	public boolean contains(ControllerId controllerId)
	{
		return controllerIds.contains(controllerId);
	}


	public void clear()
	{
		controllerIds.clear();
		values.clear();

		backControllerId = ControllerId.NO_PAGE;
	}

	public void clearKey()
	{
		controllerIds.clear();

		backControllerId = ControllerId.NO_PAGE;
	}

	public ControllerId getBackControllerId()
	{
		return backControllerId;
	}

	public void setBackControllerId(ControllerId controllerId)
	{
		if (controllerId != null)
		{
			this.backControllerId = controllerId;
		}
		else
		{
			this.backControllerId = ControllerId.NO_PAGE;
		}

	}
}
