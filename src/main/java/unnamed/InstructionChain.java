/*
 * Holds an array of instructions with a Murmur3 hash computed once at construction, and runs them
 * in order while steering a program counter. Position-dependent instructions run at the counter's
 * entry index, or at a tracked offset plus the execute offset once markBranches has wrapped them.
 */
package unnamed;

import java.util.Arrays;

public class InstructionChain {
    public final Instruction[] items;
    /**
     * Computed at construction from every item and the item count; equals and hashCode rely on it.
     */
    public final int hash;

    public InstructionChain(Instruction[] instructions) {
        this.items = instructions;
        int emptyHash = Murmur3Hash.emptyHash();
        for (Instruction instruction : instructions) {
            emptyHash = Murmur3Hash.update(emptyHash, instruction);
        }
        this.hash = Murmur3Hash.finish(emptyHash, instructions.length);
    }

    /**
     * Builds a new chain with one more item; the given chain's array is copied, not changed, and a
     * null chain starts a one-item chain.
     */
    public static InstructionChain append(InstructionChain chain, Instruction instruction) {
        if (chain == null) {
            return new InstructionChain(new Instruction[]{instruction});
        }
        Instruction[] current = chain.items;
        Instruction[] extended = Arrays.copyOf(current, current.length + 1);
        extended[extended.length - 1] = instruction;
        return new InstructionChain(extended);
    }

    public void execute(ExecutionContext executionContext, ProgramCounter programCounter, int offset) {
        int index = programCounter.index();
        boolean restoreIndex = false;
        try {
            for (Instruction instruction : this.items) {
                if (instruction instanceof TrackedInstruction) {
                    // Example: a tracked offset of 2 run with offset 5 seeks the counter to 7
                    // before the wrapped instruction runs.
                    int target = ((TrackedInstruction) instruction).getOffset() + offset;
                    programCounter.seek(target);
                    instruction = ((TrackedInstruction) instruction).getInstruction();
                    restoreIndex = target != index;
                } else if (instruction.isPositionDependent()) {
                    // Untracked position-dependent instructions always run at the index the
                    // counter had on entry.
                    programCounter.seek(index);
                    restoreIndex = false;
                }
                instruction.execute(executionContext);
            }
        } finally {
            // Only the latest seek decides whether the entry index is restored, and the finally
            // block restores it even when an instruction throws.
            if (restoreIndex) {
                programCounter.seek(index);
            }
        }
    }

    // Wraps every position-dependent instruction so that it runs at the given offset.
    public InstructionChain markBranches(int offset) {
        Instruction[] updated = null;
        int position = 0;
        while (true) {
            Instruction[] current = this.items;
            if (position >= current.length) {
                break;
            }
            if (current[position].isPositionDependent() && !(this.items[position] instanceof TrackedInstruction)) {
                if (updated == null) {
                    // The array is cloned on the first change only, so a chain with nothing to
                    // wrap is returned as itself.
                    updated = (Instruction[]) current.clone();
                }
                updated[position] = new TrackedInstruction(offset, this.items[position]);
            }
            position++;
        }
        return updated == null ? this : new InstructionChain(updated);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InstructionChain)) {
            return false;
        }
        InstructionChain instructionChain = (InstructionChain) obj;
        // Unequal hashes reject quickly; Arrays.equals then compares item by item using each
        // item's equals.
        return this.hash == instructionChain.hash && Arrays.equals(this.items, instructionChain.items);
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
