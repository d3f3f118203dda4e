/*
 * Printer record that Gson fills from print_id, print_number and print_name. deviceId goes to
 * BluetoothPrinter.createForAddress to get a device model. isSupported needs both a non-null model
 * and BluetoothHelper.isBluetoothSupported. equals and hashCode compare all three fields, so two
 * records are equal only when id, deviceId and name all match.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PrinterInfo(
    @SerializedName("print_id") val id: Long,
    @SerializedName("print_number") val deviceId: String,
    @SerializedName("print_name") val name: String,
) {

    fun toDeviceModel(): BluetoothPrinter? {
        return BluetoothPrinter.createForAddress(deviceId)
    }

    fun isSupported(): Boolean {
        return toDeviceModel() != null && BluetoothHelper.isBluetoothSupported()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrinterInfo) return false
        if (id != other.id) return false
        if (deviceId != other.deviceId) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrinterInfo(id=$id, deviceId=$deviceId, name=$name)"
    }
}
