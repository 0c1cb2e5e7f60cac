package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in (small working replacement) for the Omron sample library's states.
 */
public class StateInfo {
    /**
     * Pairing state of a peripheral, from BluetoothDevice's bond state.
     */
    public enum BondState {
        NotBonded, Bonding, Bonded;

        public static BondState valueOf(int bluetoothBondState) {
            switch (bluetoothBondState) {
                case BluetoothDevice.BOND_BONDED:
                    return Bonded;
                case BluetoothDevice.BOND_BONDING:
                    return Bonding;
                default:
                    return NotBonded;
            }
        }
    }
}
