package br.alrorio.spider.acq.util.misc;

import br.alrorio.spider.acq.jpa.entities.SystemLog;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;

import java.util.Date;

/**
 * The Class RegisterLog Classe responsável por armazenar todos os prévios logs de ações do sistema no banco.
 */
public class RegisterLog
{
	public static void registerLog(String actionUser, String actionFunction,
		String actionName, String actionObject)
	{
		SystemLog logAction = new SystemLog();

		logAction.setAction(actionName);
		logAction.setFunction(actionFunction);
		logAction.setObjectAction(actionObject);
		logAction.setUser(actionUser);
		// Stamps the entry with the local clock at call time. The entry is stored through
		// silentInsert, not insert.
		logAction.setDateAction(new Date());
		DatabaseGeneration.getInstance().silentInsert(logAction);
	}
}
