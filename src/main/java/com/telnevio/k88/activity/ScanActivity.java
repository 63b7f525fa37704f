/*
 * Lets the user find a watch over Bluetooth and hand it to WearableManager for connection. Tapping
 * tv_scan calls scanDevice, which first lists already connected or bonded devices that match the
 * manager's working mode and then starts a manager scan that mStopRunnable ends after SCAN_PERIOD.
 * Scan results arrive through onDeviceScan, and only devices named DTM01 are added. mScanning, the
 * stop runnable and the adapter are shared by the click handler, the lifecycle methods and the
 * Bluetooth-off receiver, and each of these can end the scan. Picking a row sets that device as
 * the remote device, connects and closes the screen; a transition to connected reported by
 * onConnectChange also closes it.
 */
package com.telnevio.k88.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.L;
import com.brinomex.utils.SPUtils;
import com.brinomex.utils.T;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.valrevia.k88.dtm.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ScanActivity extends BaseActivity implements View.OnClickListener, WearableListener 
{	
	/**
	 * One minute in milliseconds (1000 × 60 = 60000), the delay before mStopRunnable ends a scan.
	 */
	private static final long SCAN_PERIOD = 1000 * 60;
	
	private DeviceListAdapter mDeviceListAdapter;
	private BluetoothAdapter mBluetoothAdapter;
	
	/**
	 * True from scanDevice(true) until any stop; decides whether tv_scan starts or stops a scan
	 * and whether onPause has a scan to stop.
	 */
	private boolean mScanning;
	private Handler mHandler = new Handler();
	
	/**
	 * Timed stop posted by scanDevice(true). It clears mScanning, stops the manager scan and sets
	 * the button back to scan.
	 */
	private Runnable mStopRunnable = new Runnable() 
	{
        @Override
        public void run() 
        {
        	L.d("stop scan");
        	mScanning = false;
			WearableManager.getInstance().scanDevice(false);
			tv_scan.setText(R.string.scan);
        }
    };
			
	private TextView tv_scan;
	private ListView lv;
	
	@Override
    protected void onResume()
	{
		super.onResume();
		L.d("DeviceScanActivity onResume scanDevice(true)");
		
		// Empties the list each time the screen comes back to the foreground; no scan is started
		// here, the user must tap tv_scan.
		mDeviceListAdapter.clear();
	}
	
	@Override
    protected void onPause() 
	{
        super.onPause();
        
        L.d("DeviceScanActivity onPause");
        // Stops only a running scan, so leaving the screen does not leave the manager scanning or
        // a timed stop pending.
        if (mScanning)
        {
        	scanDevice(false);
        }
    }
	
	@Override
    protected void onDestroy() 
	{
        super.onDestroy();
        L.d("DeviceScanActivity onDestroy");
        // Both registrations are made in init, so this relies on init having run;
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        WearableManager.getInstance().unregisterWearableListener(this);
        unregisterReceiver(mDeviceScanReceiver);
    }
	
	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_scan;
	}

	@Override
	protected void init() 
	{
		// Initializes Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();        
        
        // Subscribes to onDeviceScan and onConnectChange; undone in onDestroy or when a row is
        // picked.
        WearableManager.getInstance().registerWearableListener(ScanActivity.this);

        // Only Bluetooth adapter state changes reach the receiver, which reacts to the adapter
        // turning off.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(mDeviceScanReceiver, intentFilter);
	}

	@Override
	protected void initUI() 
	{		
		tv_scan = (TextView) findViewById(R.id.tv_scan);
		lv = (ListView) findViewById(R.id.lv);
		lv.setEmptyView(findViewById(R.id.empty));
	}

	@Override
	protected void initAdapter() 
	{
		// Uses lv, so initUI must have run before this.
		mDeviceListAdapter = new DeviceListAdapter();
		lv.setAdapter(mDeviceListAdapter);
	}

	@Override
	protected void initListener() 
	{
		findViewById(R.id.back).setOnClickListener(this);
		tv_scan.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{  
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {  
	            BluetoothDevice device = mDeviceListAdapter.getDevice(position);
				if (device != null)
				{
					try
					{					
						L.d("DeviceScanActivity onListItemClick");
						// The remote device is set before connect(), and the listener is dropped
						// before finish so this closing screen gets no further callbacks.
						WearableManager.getInstance().setRemoteDevice(device);
						WearableManager.getInstance().connect();	
						WearableManager.getInstance().unregisterWearableListener(ScanActivity.this);
						finish();
					}
					catch (Exception e)
					{
						// An exception from any of these manager calls skips finish, so the user
						// stays on the list and can pick again.
						T.show(mContext, R.string.connect_error);
					}
				}
	        }  
        });
	}
		
	/**
	 * Returns the name saved in SPUtils under the device address, or an empty string when none is
	 * saved; getView uses it to override the broadcast name.
	 */
	private String queryDeviceName(String address)
	{
		String name = (String) SPUtils.get(mContext, address, "");
		L.d("[queryDeviceName]  address = " + address + ",name = " + name);
		return name;
	}
	
	private void scanDevice(boolean enable)
	{
		if (enable)
		{
			// Any earlier pending stop is removed before reposting, so a restarted scan always
			// gets the full 60000 ms instead of ending early on an older post.
			mHandler.removeCallbacks(mStopRunnable);
	        mHandler.postDelayed(mStopRunnable, SCAN_PERIOD);
	        mScanning = true;
	        // Known connected or bonded devices are listed before the scan starts, so they appear
	        // without waiting for scan results.
	        mDeviceListAdapter.addConnectedDevice();
	        WearableManager.getInstance().scanDevice(true);
	        tv_scan.setText(R.string.stop);
		}
		else
		{
			// Removing the pending stop keeps mStopRunnable from firing after this scan has
			// already ended.
			mHandler.removeCallbacks(mStopRunnable);
			mScanning = false;
	        WearableManager.getInstance().scanDevice(false);
	        tv_scan.setText(R.string.scan);
		}
	}
		
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.tv_scan:
			// Ensures Bluetooth is enabled on the device. If Bluetooth is not currently enabled,
	        // ask the user to enable it.
			if (!mBluetoothAdapter.isEnabled()) 
			{
				T.show(mContext, R.string.please_enable_bluetooth);
			}
			else
			{
				if (!mScanning)
				{					
					// A new scan starts from an empty list; scanDevice(true) then re-adds
					// connected or bonded devices.
					mDeviceListAdapter.clear();
					scanDevice(true);
				}
				else
				{
					scanDevice(false);
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}
	
	@Override
	public void onDeviceChange(BluetoothDevice device) 
	{
	}

	@Override
	public void onConnectChange(int oldState, int newState) 
	{
		L.d("onConnectChange old = " + oldState + " new = " + newState);
		// Finishes only on a transition into STATE_CONNECTED; connected-to-connected reports are
		// ignored.
		if (oldState != WearableManager.STATE_CONNECTED && newState == WearableManager.STATE_CONNECTED)
		{
			finish();
		}
	}

	@Override
	public void onDeviceScan(final BluetoothDevice device) 
	{		
		L.d("onDeviceScan " + device.getName());
		
		String name = device.getName();
		// Only devices whose name equals DTM01, ignoring case, are listed; a device with a null
		// name is skipped.
		if (name != null && name.equalsIgnoreCase("DTM01")){
			// The list change and notifyDataSetChanged go through runOnUiThread because the
			// adapter backs a view.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mDeviceListAdapter.addDevice(device);
					mDeviceListAdapter.notifyDataSetChanged();
				}	
			});
		}
	}
	
	@Override
	public void onModeSwitch(int newMode) 
	{
		L.d("onModeSwitch newMode = " + newMode);
	}
	
	/**
	 * Kept as the row's tag so a recycled row reuses its TextViews without calling findViewById
	 * again.
	 */
	static class ViewHolder 
	{
		TextView deviceName;
		TextView deviceAddress;
		TextView signalStrength;
	}
	
	private final BroadcastReceiver mDeviceScanReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
			{
				// A missing EXTRA_STATE yields 0, which is not STATE_OFF, so such an intent is
				// ignored.
				final int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (newState == BluetoothAdapter.STATE_OFF)
				{
                	L.d("mDeviceScanReceiver off begin");
                	mHandler.removeCallbacks(mStopRunnable);
                	scanDevice(false);
                	mDeviceListAdapter.clear();
                }
			}
		}
	};
	
	/**
	 * Backs lv with devices in the order they were added; addDevice skips devices already present,
	 * so repeated scan results for one device give one row.
	 */
	private class DeviceListAdapter extends BaseAdapter
	{		
	    private ArrayList<BluetoothDevice> mDevices;
	    private LayoutInflater mInflator;

	    public DeviceListAdapter() 
	    {
	        super();
	        mDevices = new ArrayList<BluetoothDevice>();
	        mInflator = getLayoutInflater();
	    }

	    public void addDevice(BluetoothDevice device) 
	    {
	        if(!mDevices.contains(device)) mDevices.add(device);
	    }

	    public BluetoothDevice getDevice(int position) 
	    {
	        return mDevices.get(position);
	    }

	    public void clear() 
	    {
	        mDevices.clear();
	        // Notifies through the outer mDeviceListAdapter field, which is this same adapter once
	        // initAdapter has assigned it.
	        mDeviceListAdapter.notifyDataSetChanged();
	    }

	    @Override
	    public int getCount() 
	    {
	        return mDevices.size();
	    }

	    @Override
	    public Object getItem(int i) 
	    {
	        return mDevices.get(i);
	    }

	    @Override
	    public long getItemId(int i) 
	    {
	        // The position doubles as the item id.
	        return i;
	    }

	    @SuppressLint("NewApi") 
	    public void addConnectedDevice()
	    {
	    	// BluetoothManager exists from API 18, so the GATT lookup runs only there, while the
	    	// bonded-device pass below runs on every version.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
	    	{
		    	final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		    	// Working mode 1: GATT
				if (WearableManager.getInstance().getWorkingMode() == 1)
				{
			    	// Takes devices the system holds GATT connections to and keeps only those of
			    	// type LE.
			    	List<BluetoothDevice> l = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);		    	
			    	for (BluetoothDevice device : l)
			    	{
						if (device != null)
						{
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
							{
								addDevice(device);
								L.d("addConnectedDevice GATT < 18 " + device.getAddress());
								mDeviceListAdapter.notifyDataSetChanged();
							}
							else if(device.getType() == BluetoothDevice.DEVICE_TYPE_LE)
							{
								addDevice(device);
								L.d("addConnectedDevice GATT " + device.getAddress());
								mDeviceListAdapter.notifyDataSetChanged();
							}
						}
			    	}
				}
	    	}
	    	
	    	final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();    	
	    	Set<BluetoothDevice> l = bluetoothAdapter.getBondedDevices();
	    	// Working mode 0: bonded (classic) devices
	    	if (l != null && WearableManager.getInstance().getWorkingMode() == 0)
			{		   
	    		// On API 18 and above, bonded devices of type LE are left out; below 18 every
	    		// bonded device is added, since getType is not available there.
	    		for (Iterator<BluetoothDevice> reDevice = l.iterator(); reDevice.hasNext();)
	    		{ 
	    			BluetoothDevice device = reDevice.next(); 
					if (device != null)
					{
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
						{
							mDeviceListAdapter.addDevice(device);
							L.d("addConnectedDevice BondedDevices " + device.getAddress());
							mDeviceListAdapter.notifyDataSetChanged();
						}
						else if(device.getType() != BluetoothDevice.DEVICE_TYPE_LE)
						{
							L.d("addConnectedDevice BondedDevices " + device.getAddress() + " " + device.getType());
							mDeviceListAdapter.addDevice(device);
							mDeviceListAdapter.notifyDataSetChanged();
						}
					}
	    		}
			}
	    }
	    
	    @Override
	    public View getView(int i, View view, ViewGroup viewGroup) 
	    {
	        ViewHolder viewHolder;	     
	        // A row is inflated only when no recycled view is passed in; otherwise the ViewHolder
	        // stored in its tag is reused.
	        if (view == null) 
	        {
	            view = mInflator.inflate(R.layout.listitem_device, null);
	            viewHolder = new ViewHolder();
	            viewHolder.deviceAddress = (TextView) view.findViewById(R.id.device_address);
	            viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
	            view.setTag(viewHolder);
	        } 
	        else 
	        {
	            viewHolder = (ViewHolder) view.getTag();
	        }

	        BluetoothDevice device = null;
	        // Guards i against the current list size; an out-of-range row shows the unknown-device
	        // text and an empty address.
	        if (i < mDevices.size()) device = mDevices.get(i);
	        if (device != null)
	        {
	            final String deviceAddress = device.getAddress();
	            String deviceName = device.getName();
	            // A saved non-empty name that differs from the broadcast name replaces it; for
	            // example, broadcast DTM01 with saved Band A shows Band A, while an empty saved
	            // value keeps DTM01.
	            String modifiedDeviceName = queryDeviceName(deviceAddress);
	            if (!TextUtils.isEmpty(modifiedDeviceName)
						&& !modifiedDeviceName.equals(deviceName))
	            {
					deviceName = modifiedDeviceName;
	            }
	            
	            // A name that is still null or empty after that falls back to
	            // R.string.unknown_device.
	            if (deviceName != null && deviceName.length() > 0)
	            {
	                viewHolder.deviceName.setText(deviceName);
	            }
	            else
	            {                
	            	viewHolder.deviceName.setText(R.string.unknown_device);
	            }
	            viewHolder.deviceAddress.setText(device.getAddress());
	        }
	        else
	        {
	        	viewHolder.deviceName.setText(R.string.unknown_device);
	        	viewHolder.deviceAddress.setText("");
	        }
	        
	        return view;
	    }
	}
}
